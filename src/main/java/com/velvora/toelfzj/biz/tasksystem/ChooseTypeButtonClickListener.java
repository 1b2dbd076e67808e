/*
 * Forwards a click on any view to the given radio button, so tapping an associated area selects
 * that button exactly as tapping the button itself would.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.RadioButton;

class ChooseTypeButtonClickListener implements View.OnClickListener {
      final ChooseTypeFragment fragment;
      final RadioButton button;

      ChooseTypeButtonClickListener(ChooseTypeFragment fragment, final RadioButton button) {
            this.fragment = fragment;
            this.button = button;
      }

      @Override
      public void onClick(View v) {
            button.performClick();
      }
}
