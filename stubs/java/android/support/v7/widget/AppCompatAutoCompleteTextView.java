// Stand-in for appcompat-v7's AppCompatAutoCompleteTextView (served only as an AAR).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AppCompatAutoCompleteTextView extends AutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
