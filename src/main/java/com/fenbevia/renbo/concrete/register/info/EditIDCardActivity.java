/*
 * Reuses the name editor screen to take an ID card number. It caps the input length and checks the
 * text before returning it.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.os.Bundle;
import android.text.InputFilter;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.app.AppConstants;
import com.fenbevia.renbo.concrete.mine.info.NameEditActivity;

import java.util.Locale;

/**
 * 填写身份证号码：15 位或 18 位，末位 x 转为大写；结果放在 "content" 中返回
 */
@InitTitle(titleResId = R.string.common_id_card, rightTextResId = R.string.common_save)
public class EditIDCardActivity extends NameEditActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Replaces any filters the parent set, so 18 characters is the only limit.
        getNameEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    @Override
    protected void returnResult(String content) {
        // A fixed locale keeps upper-casing the same whatever the device language is.
        String idCard = content.toUpperCase(Locale.CHINA);
        if (idCard.matches(AppConstants.idCardRegex15) || idCard.matches(AppConstants.idCardRegex18)) {
            super.returnResult(idCard);
        } else {
            // On invalid input, the screen stays open and nothing is returned.
            showToast(R.string.ui_id_card_invalid);
        }
    }
}
