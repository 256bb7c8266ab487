/*
 * Pairs each int array of attribute ids with constants giving each attribute's index in that
 * array. Together the arrays hold exactly the values of the R$attr fields, in ascending order. For
 * example, AutofitTextView[AutofitTextView_precision] is AutofitTextView[1], which is 2130969818,
 * the value of R$attr.precision. Any read by these indices relies on the array order and the
 * constants staying in step.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$styleable {
  /**
   * Holds three entries, equal to R$attr.minTextSize, precision and sizeToFit in that order. The
   * three constants below index them 0 to 2.
   */
  public static int[] AutofitTextView = new int[] { 2130969658, 2130969818, 2130969992 };

  public static int AutofitTextView_minTextSize = 0;

  public static int AutofitTextView_precision = 1;

  public static int AutofitTextView_sizeToFit = 2;

  /**
   * Holds thirty-two entries in ascending order, one for each crop field of R$attr. 2130969008 is
   * not among them, so the indices stop equalling value minus 2130968992 from index 16 on.
   */
  public static int[] CropImageView = new int[] { 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
      2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
      2130969006, 2130969007, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015,
      2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024 };

  /**
   * Index 0 reads 2130968992, the value of R$attr.cropAspectRatioX, and each following constant is
   * one higher.
   */
  public static int CropImageView_cropAspectRatioX = 0;

  public static int CropImageView_cropAspectRatioY = 1;

  public static int CropImageView_cropAutoZoomEnabled = 2;

  public static int CropImageView_cropBackgroundColor = 3;

  public static int CropImageView_cropBorderCornerColor = 4;

  public static int CropImageView_cropBorderCornerLength = 5;

  public static int CropImageView_cropBorderCornerOffset = 6;

  public static int CropImageView_cropBorderCornerThickness = 7;

  public static int CropImageView_cropBorderLineColor = 8;

  public static int CropImageView_cropBorderLineThickness = 9;

  public static int CropImageView_cropFixAspectRatio = 10;

  public static int CropImageView_cropFlipHorizontally = 11;

  public static int CropImageView_cropFlipVertically = 12;

  public static int CropImageView_cropGuidelines = 13;

  public static int CropImageView_cropGuidelinesColor = 14;

  public static int CropImageView_cropGuidelinesThickness = 15;

  /**
   * Index 16 reads 2130969009. The array skips one value just before it, so this index is one less
   * than 2130969009 minus 2130968992, which is 17.
   */
  public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;

  public static int CropImageView_cropMaxCropResultHeightPX = 17;

  public static int CropImageView_cropMaxCropResultWidthPX = 18;

  public static int CropImageView_cropMaxZoom = 19;

  public static int CropImageView_cropMinCropResultHeightPX = 20;

  public static int CropImageView_cropMinCropResultWidthPX = 21;

  public static int CropImageView_cropMinCropWindowHeight = 22;

  public static int CropImageView_cropMinCropWindowWidth = 23;

  public static int CropImageView_cropMultiTouchEnabled = 24;

  public static int CropImageView_cropSaveBitmapToInstanceState = 25;

  public static int CropImageView_cropScaleType = 26;

  /**
   * Worked check: CropImageView[27] is 2130969020, the same as R$attr.cropShape.
   */
  public static int CropImageView_cropShape = 27;

  public static int CropImageView_cropShowCropOverlay = 28;

  public static int CropImageView_cropShowProgressBar = 29;

  public static int CropImageView_cropSnapRadius = 30;

  /**
   * 31 is the last slot of the 32-entry array, so any higher index would fall outside it.
   */
  public static int CropImageView_cropTouchRadius = 31;

  private R$styleable() {}
}
