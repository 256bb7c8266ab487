package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Px;

/**
 * ViewPage指示器
 */
public interface PageIndicator {

  /**
   * 通知指示器滑动页面的
   *
   * @param position 当前页面索引值
   * @param positionOffset 页面偏移百分比值
   * @param positionOffsetPixels 页面偏移像素值
   */
  void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

  /**
   * 页面滚动状态发生改变的时候回调
   *
   * @param state 页面滚动状态
   */
  void onPageScrollStateChanged(int state);

  /**
   * 页面切换之后调用
   *
   * @param position 当前页面
   */
  void onPageSelected(int position);

  /**
   * 初始化指示器个数
   *
   * @param pageCount 页面个数
   */
  void initIndicatorCount(int pageCount, int index);

  /**
   * 获取Indicator视图
   *
   * @return 视图
   */
  View getView();

  /**
   * 获取布局参数
   *
   * @return 布局参数
   */
  RelativeLayout.LayoutParams getParams();
}
