/*
 * Shows a doctor's profile. initViews checks the id extra, sets the layout and starts a
 * DoctorResumeDetail request. onResult then fills the avatar, name, title with department,
 * specialties, experience and a list of hospitals from the returned DoctorInfo. The class is
 * marked deprecated.
 */
package com.fenbevia.renbo.concrete.main.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.DoctorResumeDetail;
import com.fenbevia.renbo.concrete.base.bean.DoctorInfo;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

@InitTitle(titleResId = R.string.main_hint5)
@Deprecated
public class DoctorMainActivity extends LoadingActivity implements ResultListener2<Object> {

    /**
     * The id must be positive; initViews closes the screen otherwise.
     */
    public static Intent createIntent(Context context, int doctorId) {
        Intent intent = new Intent(context, DoctorMainActivity.class);
        intent.putExtra("id", doctorId);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing extra also yields 0, so it is treated the same as an invalid id.
        int id = getIntent().getIntExtra("id", 0);
        if (id <= 0) {
            showToast(R.string.require_id);
            finish();
            return;
        }
        setContentView(R.layout.doctor_main_layout);
        // This activity is the result listener, so the detail arrives in onResult under
        // REQUEST_ID.
        new DoctorResumeDetail(id, this).start();
    }

    @Override
    public void onResult(Object result, int tag, RequestTask task) {
        switch (tag) {
            case DoctorResumeDetail.REQUEST_ID:
                DoctorInfo doctorInfo = (DoctorInfo) result;
                if (doctorInfo != null) {
                    // A null icon is passed as an empty URL, with R.drawable.place_holder as the
                    // placeholder image. Title and department are not null-checked, and
                    // String.format writes a null argument as "null"; for example, "Chief
                    // Physician" and "Cardiology" become "Chief Physician Cardiology".
                    ImageLoader.getInstance().display(doctorInfo.getIcon() == null ? "" : doctorInfo.getIcon(), R.drawable.place_holder, (ImageView) findViewById(R.id.avatar));
                    ((TextView) findViewById(R.id.name)).setText(doctorInfo.getName() == null ? "" : doctorInfo.getName());
                    ((TextView) findViewById(R.id.common_hospital)).setText(String.format(Locale.CHINA, "%1$s %2$s", doctorInfo.getTitle(), doctorInfo.getDepartmentName()));
                    ((TextView) findViewById(R.id.good_at)).setText(doctorInfo.getGoodAt() == null ? "" : doctorInfo.getGoodAt());
                    ((TextView) findViewById(R.id.introduction)).setText(doctorInfo.getExperience() == null ? "" : doctorInfo.getExperience());

                    // The rows are cleared first, so a repeated result does not append a second
                    // copy of the hospital list.
                    LinearLayout layout = (LinearLayout) findViewById(R.id.hospital_layout);
                    layout.removeAllViews();
                    // Each row gets 7 dp of top and bottom padding, converted to pixels by the
                    // app.
                    int padding = getApp().dipToPx(7);
                    // A null hospital list is swapped for an empty one, so no rows are added; null
                    // entries become empty rows.
                    for (String hospital : doctorInfo.getHospitals() == null ? new ArrayList<String>(0) : doctorInfo.getHospitals()) {
                        TextView textView = new TextView(this);
                        textView.setText(hospital == null ? "" : hospital);
                        textView.setPadding(0, padding, 0, padding);
                        layout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
        }
    }
}
