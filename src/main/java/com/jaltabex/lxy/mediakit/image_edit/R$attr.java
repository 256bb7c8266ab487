/*
 * Holds thirty-five int attribute ids as static fields. The values rise down the list, and every
 * one reappears in an array in R$styleable, whose index constants give its position there.
 */
package com.jaltabex.lxy.mediakit.image_edit;

public final class R$attr {
  /**
   * The crop fields rise by one from this value and appear in R$styleable.CropImageView in the
   * same order, so CropImageView_cropAspectRatioX, which is 0, selects this value.
   */
  public static int cropAspectRatioX = 2130968992;

  public static int cropAspectRatioY = 2130968993;

  public static int cropAutoZoomEnabled = 2130968994;

  public static int cropBackgroundColor = 2130968995;

  public static int cropBorderCornerColor = 2130968996;

  public static int cropBorderCornerLength = 2130968997;

  public static int cropBorderCornerOffset = 2130968998;

  public static int cropBorderCornerThickness = 2130968999;

  public static int cropBorderLineColor = 2130969000;

  public static int cropBorderLineThickness = 2130969001;

  public static int cropFixAspectRatio = 2130969002;

  public static int cropFlipHorizontally = 2130969003;

  public static int cropFlipVertically = 2130969004;

  public static int cropGuidelines = 2130969005;

  public static int cropGuidelinesColor = 2130969006;

  public static int cropGuidelinesThickness = 2130969007;

  /**
   * The sequence jumps from 2130969007 to 2130969009 before this field, so from here on a field's
   * index in R$styleable.CropImageView is one less than its distance from cropAspectRatioX: this
   * one is 17 above it but sits at index 16.
   */
  public static int cropInitialCropWindowPaddingRatio = 2130969009;

  public static int cropMaxCropResultHeightPX = 2130969010;

  public static int cropMaxCropResultWidthPX = 2130969011;

  public static int cropMaxZoom = 2130969012;

  public static int cropMinCropResultHeightPX = 2130969013;

  public static int cropMinCropResultWidthPX = 2130969014;

  public static int cropMinCropWindowHeight = 2130969015;

  public static int cropMinCropWindowWidth = 2130969016;

  public static int cropMultiTouchEnabled = 2130969017;

  public static int cropSaveBitmapToInstanceState = 2130969018;

  public static int cropScaleType = 2130969019;

  public static int cropShape = 2130969020;

  public static int cropShowCropOverlay = 2130969021;

  public static int cropShowProgressBar = 2130969022;

  public static int cropSnapRadius = 2130969023;

  public static int cropTouchRadius = 2130969024;

  /**
   * minTextSize, precision and sizeToFit appear in this order in R$styleable.AutofitTextView, at
   * indices 0, 1 and 2.
   */
  public static int minTextSize = 2130969658;

  public static int precision = 2130969818;

  public static int sizeToFit = 2130969992;

  private R$attr() {}
}
