/*
 * Shows an institution's introduction page in a web activity, with an apply button beneath it.
 * createIntent builds the page address from the institution id and also keeps the id as an extra.
 * setupContent reads the id back, and the apply button sends an InsApplyRequest for it. When that
 * result arrives, the pending-application screen opens and this activity finishes.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.InsApplyRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.UrlUtil;

import java.util.Locale;

@InitTitle(titleResId = R.string.mine_hint33)
public class OrgzApplyActivity extends BaseWebActivity implements ResultListener2<Object> {

    public static Intent createIntent(Context context, int id) {
        // The id fills the institutionId query parameter, so 12 gives "...?institutionId=12", and
        // UrlUtil resolves the path into a URL or a file.
        Intent intent = createIntent(context, UrlUtil.resolveUrlOrFile(String.format(Locale.CHINA, "/h5/institution-intro/institution-intro.html?institutionId=%d", id)));
        // Retargets the intent built by createIntent(Context, String) to this activity so its apply handling is used.
        intent.setClass(context, OrgzApplyActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Set to 0 when the intent has no id extra.
     */
    private int id;

    @Override
    public void setupContent() {
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.organization_apply_layout);
        findViewById(R.id.common_apply).setOnClickListener(this);
        // The apply button is shown below the page, so the doctor can ask to join this institution.
        findViewById(R.id.common_apply).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_apply:
                //申请加入
                InsApplyRequest insRequest = new InsApplyRequest(id, this, this, this);
                insRequest.start();
                break;
            default:
                // Other views keep the web activity's own click handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, RequestTask task) {
        switch (tag) {
            case InsApplyRequest.REQUEST_CODE:
                startActivity(new Intent(this, ApplyHangActivity.class));
                // Finishing means that backing out of the pending screen skips this page.
                finish();
                break;
        }
    }
}
