/*
 * Reuses the group-editing screen it extends under its own title: newIntent takes the intent built
 * by the inherited createIntent for a group id and retargets it at this class.
 */
package com.fenbevia.renbo.concrete.communicate.patient;

import android.content.Context;
import android.content.Intent;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.communicate.patient.group.ModGroupActivity;

@InitTitle(titleResId = R.string.community_hint3)
public class ChangeGroupActivity extends ModGroupActivity {

    public static Intent newIntent(Context context, int groupId) {
        Intent intent = createIntent(context, groupId);
        intent.setClass(context, ChangeGroupActivity.class);
        return intent;
    }

}
