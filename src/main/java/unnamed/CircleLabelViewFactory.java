/*
 * Builds circle label views: editable labels with a delete listener, made either from an existing
 * CircleLabel or from plain text, and recommendation labels without a listener.
 */
package unnamed;

import android.content.Context;

import com.jaltabex.lxy.imkit.circle.label.bean.CircleLabel;
import com.jaltabex.lxy.imkit.circle.label.ui.view.CircleLabelEditView;
import com.jaltabex.lxy.imkit.circle.label.ui.view.CircleLabelRecommendView;

public class CircleLabelViewFactory {

    public static CircleLabelEditView createEditView(Context context, CircleLabel data, CircleLabelEditView.LabelDelClickListener labelDelClickListener) {
        CircleLabelEditView circleLabelEditView = new CircleLabelEditView(context);
        circleLabelEditView.setData(data);
        circleLabelEditView.setLabelDelClickListener(labelDelClickListener);
        return circleLabelEditView;
    }

    public static CircleLabelEditView createEditViewForText(Context context, String text, CircleLabelEditView.LabelDelClickListener labelDelClickListener) {
        // A label made from text gets a fresh id from buildLabelId, so the same text added twice
        // yields distinct ids unless both calls fall in the same millisecond.
        CircleLabel data  = CircleLabelFactory.createLabel(text, buildLabelId(text));
        CircleLabelEditView circleLabelEditView = new CircleLabelEditView(context);
        circleLabelEditView.setData(data);
        circleLabelEditView.setLabelDelClickListener(labelDelClickListener);
        return circleLabelEditView;
    }

    public static CircleLabelRecommendView createRecommendView(Context context, CircleLabel data) {
        CircleLabelRecommendView circleLabelRecommendView = new CircleLabelRecommendView(context);
        circleLabelRecommendView.setData(data);
        return circleLabelRecommendView;
    }


    /**
     * Concatenates the current time in milliseconds with the text, e.g. time 1234 and text "music"
     * give "1234music".
     */
    public static String buildLabelId(String text) {
        return System.currentTimeMillis() + text;
    }

}
