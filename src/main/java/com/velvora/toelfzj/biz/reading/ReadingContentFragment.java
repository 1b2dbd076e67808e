/*
 * Shows one reading passage before practice: it reads passageId from the launching intent, loads
 * the passage and its paragraphs from the local database, and lists the paragraphs under a header
 * with the cover image and title and above a footer button that starts the exercise. For a passage
 * flagged is_epo, a notice dialog appears once, guarded by a preference flag. BackClickListener,
 * StartAnswerClickListener, EpoDialogListener and ScrollShadeListener are the handlers it wires
 * up, and each receives this fragment.
 */
package com.velvora.toelfzj.biz.reading;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.bean.BaseDataBookParagraphs;
import com.velvora.toelfzj.db.bean.BaseDataBookPassages;
import com.velvora.toelfzj.db.dao.BookParagraphDao;
import com.velvora.toelfzj.db.dao.BookPassageDao;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.views.CustomDialog;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 阅读原文页面
 */
public class ReadingContentFragment extends Fragment {

    /**
     * Set to the host activity in onCreate; the DAOs and StartAnswerClickListener use it, so it is
     * null before then.
     */
    Context context;
    private BookParagraphDao paragraphDao;
    private BookPassageDao passageDao;

    private ListView paragraphList;

    private List<BaseDataBookParagraphs> paragraphs;

    /**
     * Header and footer are inflated in onCreateView but attached to the list only in
     * onViewCreated, after the data checks pass.
     */
    private View headerView;

    /**
     * footerview上的内容
     */
    private View footerView;
    private TextView tipsView;
    private TextView titleView;

    private SelectableRoundedImageView coverImage;

    private Button startButton;

    private BaseDataBookPassages passage;

    /**
     * Read from the intent extra "passageId", 0 when absent, and passed on to the exercise screen.
     */
    private int passageId;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = getActivity();
        // The DAOs are built here so they exist before onViewCreated queries them.
        paragraphDao = new BookParagraphDao(context);
        passageDao = new BookPassageDao(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        headerView = inflater.inflate(R.layout.original_headerview, null);
        footerView = inflater.inflate(R.layout.original_footerview, null);

        return inflater.inflate(R.layout.layout_reading_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.navi_back_btn).setOnClickListener(new BackClickListener(this));
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.reading_content_title);

        // Both the passage and its paragraphs are looked up by this one id.
        passageId = getActivity().getIntent().getIntExtra("passageId", 0);

        passage = passageDao.getPassageById(passageId);
        paragraphs = paragraphDao.listByPassageId(passageId);

        // The flag is set to false before the dialog shows, so it appears once for this preference
        // across all is_epo passages.
        if (passage != null) {
            if (1 == passage.is_epo && PrefsUtil.getBoolean(context, "is_show_epo_dialog", true)) {
                PrefsUtil.putBoolean(context, "is_show_epo_dialog", false);
                showEpoDialog();
            }
        } else {
            // With no passage the inflated layout keeps no adapter and the activity stays open.
            return;
        }

        // A passage with no paragraphs finishes the activity and shows an error toast built from
        // the saved context.
        if (paragraphs == null || paragraphs.isEmpty()) {
            getActivity().finish();
            Toast.makeText(context, R.string.reading_content_init_error, Toast.LENGTH_SHORT).show();
            return;
        }


        paragraphList = (ListView) view.findViewById(R.id.lv_original);
        tipsView = (TextView) headerView.findViewById(R.id.tv_original_tips);
        titleView = (TextView) headerView.findViewById(R.id.tv_original_title);
        titleView.setText("this is title");

        coverImage = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
        // Only the two top corners of the cover are rounded, 5 dp each.
        coverImage.setCornerRadiiDP(5f, 5f, 0f, 0f);

        // Header and footer are added before setAdapter; on platforms before API 19, ListView does
        // not accept addHeaderView once an adapter is set.
        paragraphList.addHeaderView(headerView);

        tipsView.setText(R.string.reading_read_this_article);


        // Loading is skipped for a null or empty URL, leaving the cover image as laid out.
        if (!TextUtils.isEmpty(passage.android_img_url)) {
            ImageLoader.getInstance().displayImage(passage.android_img_url, coverImage);
        }

        titleView.setText(passage.passage_title);

        startButton = (Button) footerView.findViewById(R.id.start_practice_button);
        startButton.setText(R.string.start_answer);
        startButton.setOnClickListener(new StartAnswerClickListener(this));

        paragraphList.addFooterView(footerView);

        // When opened only to read the original text, the start button is hidden while the footer
        // stays.
        if (getActivity().getIntent().getBooleanExtra("is_look_original", false)) {
            startButton.setVisibility(View.GONE);
        }

        ParagraphAdapter paragraphAdapter = new ParagraphAdapter(context, paragraphs);

        paragraphList.setAdapter(paragraphAdapter);
    }


    /**
     * Opens the exercise screen for the same passageId and finishes this activity, so leaving the
     * exercise does not come back here.
     */
    final void startPractice() {
        Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_exam_exercise);
        intent.putExtra("passageId", passageId);

        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Analytics page start and resume are paired with the end and pause calls in onPause under
        // the same page name.
        MobclickAgent.onPageStart("reading_content_page");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("reading_content_page");
        MobclickAgent.onPause(context);
    }

    private void showEpoDialog() {
        final CustomDialog dialog = new CustomDialog(context, R.layout.layout_epo_synopsis_dialog, R.style.customDialog);
        // Tapping outside the dialog cancels it, as does the yes button through EpoDialogListener.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        final ImageView topShade = (ImageView) dialog.findViewById(R.id.shade_top);
        final ImageView bottomShade = (ImageView) dialog.findViewById(R.id.shade_bottom);
        ScrollView scrollview = (ScrollView) dialog.findViewById(R.id.sv_content);

        // The shades over the notice text are shown or hidden as the user drags the scroll view.
        scrollview.setOnTouchListener(new ScrollShadeListener(this, scrollview, topShade, bottomShade));

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new EpoDialogListener(this, dialog));
    }

}
