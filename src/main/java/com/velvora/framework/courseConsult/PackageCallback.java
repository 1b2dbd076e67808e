/*
 * Fills CoursePackageActivity from the package request. The dialog is shown before sending. On
 * success the JSON body becomes a CoursePackageResponse whose data is stored in packageData and
 * courses. That data is then shown as the summary, price, banner color, description, header image
 * and course list. A finally block closes the dialog after every success call, and request errors
 * show a toast.
 */
package com.velvora.framework.courseConsult;

import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.framework.R;
import com.velvora.framework.model.CoursePackageResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

class PackageCallback extends BaseRequestCallback {

    final CoursePackageActivity activity;

    PackageCallback(CoursePackageActivity coursePackageActivity) {
        activity = coursePackageActivity;
    }

    @Override
    public void onRequestPreExecute() {
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String body) {
        try {
            CoursePackageResponse response = JSON.parseObject(body, CoursePackageResponse.class);
            if (response != null) {
                // Assigned even when null, which keeps startPayment a no-op until a later response
                // carries data.
                activity.packageData = response.getData();
                if (activity.packageData != null) {
                    activity.courses = activity.packageData.getCourses_info();
                    // The summary string takes the package size and original price as its two
                    // format arguments, and the price string takes the current price.
                    activity.summaryText.setText(activity.getResources().getString(R.string.course_desc_pack, activity
                            .packageData.getPackage_size(), activity.packageData.getGoods_original_price()));
                    activity.priceText.setText(activity.getResources().getString(R.string.course_money, activity
                            .packageData.getGoods_current_price()));
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color. Anything
                    // else throws, which is caught here so the later steps still run.
                    try {
                        activity.colorBanner.setBackgroundColor(Color.parseColor(activity.packageData.getGoods_color()));
                    } catch (RuntimeException e) {
                        Log.w("PackageCallback", "Invalid package color", e);
                    }
                    activity.descriptionText.setText(activity.packageData.getGoods_description());
                    // Loads the image asynchronously through the image loader, using the
                    // activity's imageOptions.
                    ImageLoader.getInstance().displayImage(activity.packageData.getGoods_img(), activity.goodsImage,
                            activity.imageOptions);
                    activity.adapter.setPackages(activity.courses);
                    // The header was added in initViews before this setAdapter call, which is the
                    // order ListView requires on older platform versions.
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Log.w("PackageCallback", "Failed to show package", e);
        } finally {
            // Runs after either the try or the catch, so a null response, null data or a view
            // error all still close the dialog.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        super.onRequestError(error);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity.context, error);
    }
}
