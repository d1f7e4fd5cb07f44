// Stand-in for the ihermandev AdvancedRadioGroup library: a LinearLayout that keeps exactly one of its
// RadioButtons checked, however deeply they are nested in child layouts.
package com.github.ihermandev.advancedradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Keeps at most one RadioButton checked anywhere in its view tree, nested layouts included: each
 * added child is registered, each button gets a listener that sends a check through select(),
 * which unchecks the rest while the updating flag mutes that listener, and the checked id is
 * remembered so that a button added later with that id becomes checked.
 */
public class AdvancedRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;
    private boolean updating;

    /** Watches every RadioButton of the group. */
    private final CompoundButton.OnCheckedChangeListener buttonWatcher = (button, isChecked) -> {
        if (updating) {
            return;
        }
        if (isChecked) {
            select((RadioButton) button);
        } else if (button.getId() == checkedId) {
            setCheckedId(View.NO_ID);
        }
    };

    /** Registers RadioButtons added later inside nested layouts. */
    private final OnHierarchyChangeListener nestedWatcher = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            register(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    /** Vertical unless the layout gives android:orientation. */
    public AdvancedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        register(child);
    }

    /** Checks the RadioButton with this id (now, or when it is added) and unchecks the others. */
    public void checkId(int id) {
        if (id == View.NO_ID) {
            clearCheck();
            return;
        }
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            select((RadioButton) view);
        } else {
            uncheckAllBut(null);
            setCheckedId(id);
        }
    }

    public void clearCheck() {
        uncheckAllBut(null);
        setCheckedId(View.NO_ID);
    }

    private void register(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(buttonWatcher);
            if (button.isChecked() || button.getId() == checkedId) {
                select(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setOnHierarchyChangeListener(nestedWatcher);
            for (int i = 0; i < group.getChildCount(); i++) {
                register(group.getChildAt(i));
            }
        }
    }

    private void select(RadioButton button) {
        updating = true;
        button.setChecked(true);
        uncheckAllBut(button);
        updating = false;
        setCheckedId(button.getId());
    }

    private void uncheckAllBut(RadioButton keep) {
        boolean was = updating;
        updating = true;
        uncheck(this, keep);
        updating = was;
    }

    private static void uncheck(ViewGroup group, RadioButton keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != keep) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheck((ViewGroup) child, keep);
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
    }
}
