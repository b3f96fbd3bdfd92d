// Stand-in for appcompat-v7's AppCompatEditText (served only as an AAR): the framework EditText.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
