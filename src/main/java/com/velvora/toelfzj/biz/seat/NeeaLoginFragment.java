/*
 * Runs a multi-step login and seat request against the app server and follows each step by
 * polling. Every step goes out through send, and a step's callback sets loginStep and queues
 * message 111 on handler, which copies loginStep into status and restarts the refreshHandler poll
 * that calls checkStatus. Poll results lead either into finishStep, which starts the next step, or
 * into showMessage, showWarning or showError, which open a message dialog whose buttons action
 * maps to listener classes. Every request carries the user's cookie, and stopPolling must run
 * before a new step or message so that stale 111 messages and wait or progress dialogs are
 * cleared.
 */
package com.velvora.toelfzj.biz.seat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.Response;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 代登录报名网站并抢座 (fragment_seat_neea_login, opened by SeatConfirmRequestCallback).
 * <p>
 * Steps: 1 login (NEEA id, password, captcha), 2 the registration details are checked, 3 the
 * site's verification code, 4 robbing the seat. Each step's request is answered with status 200;
 * its callback sets loginStep and queues message 111, which makes the step's status current and
 * starts polling /toeflapply/processes every 3 s (refreshHandler). RobResultCallback reads the
 * process_status_code of each poll and calls finishStep / showMessage / showWarning / showError.
 */
public class NeeaLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * The request tag built from this name marks every request from send and checkStatus, and the
     * step callbacks log under it.
     */
    static final String TAG = NeeaLoginFragment.class.getSimpleName();

    /**
     * Set in onCreate; the toasts, dialogs, preferences and requests all use it, so it has to be
     * set before onViewCreated runs.
     */
    Context context;
    /** 111: the current step's request was accepted; its status is polled from now on. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 111 is handled; any other message is ignored.
            if (msg.what == 111) {
                // Copying loginStep into status makes the polls judge the step just accepted, and
                // clearing done lets that step's result be acted on. For example, after
                // LoginStepThreeCallback sets loginStep to 3, status becomes 3, so a failure then
                // offers the retype button in showMessage.
                status = loginStep;
                done = false;
                // The wait dialog appears only while steps 1 and 3 are polled; steps 2 and 4 poll
                // without it.
                if ((status == 1 || status == 3) && waitDialog != null && !waitDialog.isShowing()) {
                    waitDialog.show();
                }
                // Removing any queued 111 first keeps one poll chain running when a step is
                // accepted while an earlier poll is still scheduled, and sendEmptyMessage starts
                // the first check at once instead of after a delay.
                refreshHandler.removeMessages(111);
                refreshHandler.sendEmptyMessage(111);
            }
        }
    };
    /**
     * Its message 111 is removed by stopPolling and onDestroy together with handler's.
     */
    Handler refreshHandler = new RefreshHandler(this);

    /**
     * Shown only while a verification captcha loads (types 2 and 3), never for the login captcha.
     */
    ProgressDialog loadingDialog;
    /**
     * Built by hand in onViewCreated with its own close button; showProgress fills it from
     * progress.
     */
    Dialog progressDialog;
    ProgressDialog waitDialog;
    /**
     * Shown while a step request is in flight; showDialog dismisses it before a message is shown.
     */
    ProgressDialog submitDialog;
    /**
     * Holds the step 3 code image and its input; showDialog dismisses it before any message.
     */
    Dialog verifyDialog;

    ImageView codeImageView;
    ImageView dialogCodeImageView;
    /**
     * showCodeBitmap puts this image into the verification dialog.
     */
    Bitmap codeBitmap;
    EditText passwordInput;
    EditText captchaInput;
    ProgressBar progressBar;
    TextView progressText;

    /** Percent of the current step, from the polled rate. */
    int progress;
    /** The step whose process status is being polled (0 while none). */
    int status;
    /** The step whose request was sent last. */
    int loginStep;
    /** The polled status of this step has been acted on. */
    boolean done;
    /** A step is being sent again after a warning. */
    boolean retrying;
    /** A status request is on its way. */
    boolean isChecking;

    private EditText accountInput;
    private EditText codeInput;
    private CheckBox agreeBox;
    private View formLayout;
    private View robLayout;

    /**
     * These come from the launching Intent in onViewCreated; seatCode and examTime go with both
     * login and rob, provinceCode only with login.
     */
    private String cityName;
    private String examTime;
    private String seatCode;
    private String provinceCode;

    /**
     * One instance serves every status poll for the life of the fragment.
     */
    private final MapResponseCallback robResultCallback = new RobResultCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_neea_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing extra is null and goes into the request params and the seat label as it is.
        cityName = getActivity().getIntent().getStringExtra("mCityName");
        examTime = getActivity().getIntent().getStringExtra("currentDay");
        seatCode = getActivity().getIntent().getStringExtra("seat_code");
        provinceCode = getActivity().getIntent().getStringExtra("province_code");

        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.neea_login_title);
        ((TextView) view.findViewById(R.id.tv_neea_seat)).setText(cityName + " "
                + getActivity().getIntent().getStringExtra("schoolName") + " " + examTime);
        formLayout = view.findViewById(R.id.ll_neea_form);
        robLayout = view.findViewById(R.id.ll_neea_rob);
        accountInput = (EditText) view.findViewById(R.id.et_neea_account);
        passwordInput = (EditText) view.findViewById(R.id.et_neea_password);
        codeInput = (EditText) view.findViewById(R.id.et_neea_code);
        codeImageView = (ImageView) view.findViewById(R.id.iv_neea_code);
        codeImageView.setOnClickListener(this);
        agreeBox = (CheckBox) view.findViewById(R.id.cb_neea_agree);
        // Starts checked once an earlier login got past the input checks, since login stores true
        // under "isAgree" only then.
        agreeBox.setChecked(PrefsUtil.getBoolean(context, "isAgree", false));
        agreeBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        view.findViewById(R.id.btn_neea_login).setOnClickListener(this);
        view.findViewById(R.id.btn_neea_rob).setOnClickListener(new RobClickListener(this));

        // The loading and submit dialogs share one kind of cancel listener, while the wait dialog
        // gets a different one.
        loadingDialog = DialogUtils.createLoadingDialog(context);
        loadingDialog.setOnCancelListener(new LoginDialogCancelListener(this));
        submitDialog = DialogUtils.createServerWaitDialog(context);
        submitDialog.setOnCancelListener(new LoginDialogCancelListener(this));
        waitDialog = DialogUtils.createServerWaitDialog(context);
        waitDialog.setOnCancelListener(new LoginCancelFinishListener(this));

        progressDialog = new Dialog(context, R.style.customDialog);
        progressDialog.setContentView(R.layout.layout_neea_progress);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.pb_neea);
        progressText = (TextView) progressDialog.findViewById(R.id.tv_neea_progress);
        progressDialog.findViewById(R.id.btn_neea_close).setOnClickListener(
                new LoginCloseClickListener(this, progressDialog));
        progressDialog.setOnCancelListener(new LoginCancelListener(this));

        // Submit and the code image report through onClick, but the cancel button gets a listener
        // bound to this dialog.
        verifyDialog = new Dialog(context, R.style.customDialog);
        verifyDialog.setContentView(R.layout.layout_neea_verify);
        dialogCodeImageView = (ImageView) verifyDialog.findViewById(R.id.iv_neea_verify_code);
        dialogCodeImageView.setOnClickListener(this);
        captchaInput = (EditText) verifyDialog.findViewById(R.id.et_neea_verify);
        verifyDialog.findViewById(R.id.btn_neea_verify_submit).setOnClickListener(this);
        verifyDialog.findViewById(R.id.btn_neea_verify_cancel).setOnClickListener(
                new DialogCancelClickListener(this, verifyDialog));

        // Runs last because it needs formLayout, robLayout and codeInput assigned above; it shows
        // the form and fetches the first login captcha.
        restartLogin();
    }

    @Override
    public void onClick(View v) {
        // The two images differ: the form image reloads the login captcha (type 1), the dialog
        // image a new verification code while the dialog stays open (type 3).
        int id = v.getId();
        if (id == R.id.navi_back_btn) {
            getActivity().finish();
        } else if (id == R.id.iv_neea_code) {
            loadCaptcha(1);
        } else if (id == R.id.iv_neea_verify_code) {
            loadCaptcha(3);
        } else if (id == R.id.btn_neea_verify_submit) {
            submitVerification();
        } else if (id == R.id.btn_neea_login) {
            login();
        }
    }

    /** Step 1: the NEEA account, its password and the captcha shown with them. */
    private void login() {
        // The agreement is checked before the fields, and neither failed check sends anything; the
        // password is not trimmed while the account and code are.
        if (!agreeBox.isChecked()) {
            ToastUtils.showToast(context, R.string.neea_login_agree_first);
            return;
        }
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context, R.string.neea_login_empty);
            return;
        }
        PrefsUtil.putBoolean(context, "isAgree", true);
        // loginStep is set before sending, so retryLogin restarts the login if this request fails.
        loginStep = 1;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("neea_id", account);
        params.put("password", password);
        params.put("captcha", code);
        params.put("seat_code", seatCode);
        params.put("exam_time", examTime);
        params.put("province", provinceCode);
        send("/toeflapply/login", params, new LoginRequestCallback(this));
    }

    /** Step 3: the code of the verification dialog; an empty one shows the dialog again. */
    void submitVerification() {
        // An empty code sends nothing and fetches a new code instead.
        String code = captchaInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            loadCaptcha(2);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("captcha", code);
        // loginStep is not set here; LoginStepThreeCallback sets it to 3 only when status_code is
        // 200.
        send("/toeflapply/verify", params, new LoginStepThreeCallback(this));
    }

    /** Step 4: rob the seat with the registration that steps 1 to 3 made. */
    void startRob() {
        // Only the seat and exam time are posted; the account, password and province went with
        // step 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seat_code", seatCode);
        params.put("exam_time", examTime);
        send("/toeflapply/rob", params, new LoginStepFourCallback(this));
    }

    /** Polls the process status once (RefreshHandler calls it every 3 s). */
    void checkStatus() {
        // While a poll is outstanding, further calls return at once. Nothing in this class resets
        // isChecking, so the poll's response handling has to, or every later poll is skipped.
        if (isChecking) {
            return;
        }
        isChecking = true;
        // A GET with no params; force update and a zero cache expiry make each poll fetch fresh
        // rather than reuse a cached answer.
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.GET, ServerConfig.easyApiUrl + "/toeflapply/processes",
                null, new MapResponseListener(robResultCallback));
        req.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    /** The polled status says that step is complete: go on with the next one. */
    void finishStep(int step) {
        // Stopping the poll first ends the finished step's messages and dialogs before the next
        // step starts. Step 1 leads to the register post (step 2), 2 to a new verification code
        // with its dialog, 3 to the rob button; any other value only stops the poll.
        stopPolling();
        retrying = false;
        if (step == 1) {
            send("/toeflapply/register", new HashMap<String, Object>(), new LoginStepTwoCallback(this));
        } else if (step == 2) {
            loadCaptcha(2);
        } else if (step == 3) {
            formLayout.setVisibility(View.GONE);
            robLayout.setVisibility(View.VISIBLE);
            ToastUtils.showToast(context, R.string.neea_login_registered);
        }
    }

    /** Back to the login form with a new captcha. */
    void restartLogin() {
        // status 0 means nothing is polled; loginStep is left as it was, and only the captcha
        // field is cleared, keeping the account and password.
        stopPolling();
        status = 0;
        done = false;
        formLayout.setVisibility(View.VISIBLE);
        robLayout.setVisibility(View.GONE);
        codeInput.setText("");
        loadCaptcha(1);
    }

    /** Sends the step that the warning interrupted again. */
    void retryLogin() {
        // retryLogin never sets retrying itself; when it is already set, the bar restarts from 0.
        if (retrying) {
            progress = 0;
        }
        // For example, loginStep 2 reposts register through finishStep(1), 3 resends the code
        // still in the verification input, and 4 or more robs again.
        if (loginStep <= 1) {
            restartLogin();
        } else if (loginStep == 2) {
            finishStep(1);
        } else if (loginStep == 3) {
            submitVerification();
        } else {
            startRob();
        }
    }

    void showProgress() {
        // For example, progress 40 sets the bar to 40 and the text to the label followed by "40%".
        progressBar.setProgress(progress);
        progressText.setText(getString(R.string.neea_login_current_progress) + progress + "%");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    void showCodeBitmap() {
        // The old input is cleared each time a new image arrives, and the dialog opens only if it
        // is closed.
        dialogCodeImageView.setImageBitmap(codeBitmap);
        captchaInput.setText("");
        if (!verifyDialog.isShowing()) {
            verifyDialog.show();
        }
    }

    /** The step failed (401); a wrong verification code may be typed again. */
    void showMessage(String msg) {
        // During step 3 the positive button retypes the code (action 1); in any other step it logs
        // in again (action 0); the negative button always exits.
        if (status == 3) {
            showDialog(msg, R.string.neea_login_retype, 1, R.string.neea_login_exit, 2);
        } else {
            showDialog(msg, R.string.confirm, 0, R.string.neea_login_exit, 2);
        }
    }

    void showWarning(String msg) {
        // Retry (action 3) resends the interrupted step through retryLogin's listener; exit is
        // action 2.
        showDialog(msg, R.string.neea_login_retry, 3, R.string.neea_login_exit, 2);
    }

    void showError(String msg) {
        // Close is action 5, which action maps through its default branch.
        showDialog(msg, R.string.confirm, 4, R.string.neea_login_close, 5);
    }

    /** Actions: 0 log in again, 1 retype the code, 2 exit, 3 retry, 4 confirm and exit, 5 close. */
    private void showDialog(String msg, int positive, int positiveAction, int negative, int negativeAction) {
        // Polling stops and the verify and submit dialogs close before the attach check, so they
        // are cleared even when no message can be shown.
        stopPolling();
        if (verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        if (submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        // Once the fragment is detached no message dialog is built.
        if (getActivity() == null) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.customDialog);
        // Touches outside don't close it, so the user picks one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.layout_neea_message);
        ((TextView) dialog.findViewById(R.id.tv_neea_message)).setText(msg);
        Button positiveButton = (Button) dialog.findViewById(R.id.btn_neea_positive);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(action(positiveAction, dialog));
        Button negativeButton = (Button) dialog.findViewById(R.id.btn_neea_negative);
        negativeButton.setText(negative);
        negativeButton.setOnClickListener(action(negativeAction, dialog));
        dialog.show();
    }

    /**
     * Values 0 to 4 have their own listener; every other value, 5 included, gets
     * NeeaDismissListener.
     */
    private View.OnClickListener action(int action, Dialog dialog) {
        switch (action) {
            case 0:
                return new LoginFailedConfirmClickListener(this, dialog);
            case 1:
                return new LoginRetypeClickListener(this, dialog);
            case 2:
                return new LoginExitClickListener(this, dialog);
            case 3:
                return new LoginRetryClickListener(this, dialog);
            case 4:
                return new LoginConfirmExitClickListener(this, dialog);
            default:
                return new NeeaDismissListener(this, dialog);
        }
    }

    /** type 1: the login captcha; 2: a new verification code and its dialog; 3: a new code in the open dialog. */
    private void loadCaptcha(int type) {
        // Type 1 loads without the loading dialog; types 2 and 3 show it unless it is already up.
        if (type != 1 && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Type 1 asks for type=login; types 2 and 3 both ask for type=verify.
        String url = ServerConfig.easyApiUrl + "/toeflapply/captcha?type=" + (type == 1 ? "login" : "verify");
        // The body bytes are passed through unchanged as the success result, and the listener gets
        // the type to tell where the image goes.
        Request<byte[]> req = new Request<byte[]>(Request.Method.GET, url, new CaptchaImageListener(this, type)) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, response);
            }
        };
        // Sent with the same cookie as the step requests; unlike them it gets no tag.
        req.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        req.setForceUpdate(true);
        RequestManager.addRequest(req);
    }

    /**
     * Posts params to easyApiUrl plus path with the user's cookie and the fragment's tag,
     * uncached, and passes the answer to callback through MapResponseListener.
     */
    private void send(String path, Map<String, Object> params, MapResponseCallback callback) {
        ParamJsonRequest req = new ParamJsonRequest(context, Request.Method.POST, ServerConfig.easyApiUrl + path, params,
                new MapResponseListener(callback));
        req.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        req.setTag(RequestManager.buildTag(TAG));
        req.setForceUpdate(true);
        req.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(req);
    }

    /**
     * Removes pending 111 messages from both handlers, so no further poll runs until a new 111 is
     * sent.
     */
    private void stopPolling() {
        handler.removeMessages(111);
        refreshHandler.removeMessages(111);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so neither handler acts on this fragment after it is
        // destroyed.
        handler.removeMessages(111);
        refreshHandler.removeMessages(111);
    }
}
