/*
 * Drives the purchase and delivery of a case's attachment: a notice dialog leads to a server
 * status check, which either opens a price dialog or goes straight to delivery. Payment is a chain
 * of server calls and an Alipay PayTask. Order creation stores order_num, a second call stores
 * alipay_result, the SDK runs on an io thread, and a final order check confirms payment. Each step
 * starts only from the previous step's callback, so each field is set before the next step reads
 * it. Delivery then branches on is_CAD and is_kujiale to the e-mail dialog, a choice dialog or
 * copyDesign.
 */
package com.daltelin.briefstore.activity.cases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.AlipayBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseCADBuyStatus;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.OrderManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CADPayController {
    private String case_id, cad_name;

    private Activity activity;
    /**
     * isApy decides whether the notice dialog's OK button goes on to the status check. showDialog
     * sets it true and the agreement link in the e-mail dialog sets it false, so reopening the
     * notice from there only closes it.
     */
    private boolean isApy = true, isCAD = false;

    /**
     * dialogBuilder is rebuilt for every price dialog, while noticeBuilder and cadBuilder are
     * built on first use and reused afterwards.
     */
    private CommonDialogBuilder dialogBuilder, noticeBuilder, cadBuilder;

    /**
     * Filled by server callbacks: is_CAD and is_kujiale by the status check, order_num by order
     * creation and alipay_result by the pay-string request; later steps read them.
     */
    private String is_CAD, is_kujiale, order_num, alipay_result;

    public CADPayController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets isApy so the notice leads to the status check even if it was last opened only to read
     * the agreement.
     */
    public void showDialog(String case_id, String cad_name, boolean isCAD) {
        this.case_id = case_id;
        this.cad_name = cad_name;
        this.isCAD = isCAD;
        isApy = true;
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        // The first call only builds the dialog and wires its buttons; later calls re-show the
        // same instance. The listeners therefore read the current isApy and case_id fields rather
        // than values captured when the dialog was built.
        if (noticeBuilder == null) {
            noticeBuilder = new CommonDialogBuilder();
            noticeBuilder.createFullDialog(activity, R.layout.dialog_down_secrecy);
            noticeBuilder.setOnClick(R.id.btn_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeBuilder.cancle();
                }
            });
            noticeBuilder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeBuilder.cancle();
                    if (isApy) {
                        checkCaseCADBuyStatus();
                    }
                }
            });
        } else {
            noticeBuilder.showDialog();
        }
    }

    /**
     * Builds a new bottom dialog on each call and stores it in dialogBuilder, which startAlipay
     * later closes. The price is shown as given, e.g. "12.5" becomes "¥ 12.5".
     */
    private void showAlipayDialog(String price) {
        dialogBuilder = new CommonDialogBuilder()
                .createDialog(activity, R.layout.dialog_alipay, 1, 0, Gravity.BOTTOM)
                .setOnClick(R.id.iv_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.cancle();
                    }
                }).setOnClick(R.id.btn_close, new View.OnClickListener() {
                    // btn_close here starts the order and payment chain instead of closing the
                    // dialog.
                    @Override
                    public void onClick(View v) {
                        buyCaseCAD();
                    }
                });

        TextView tv_name = (TextView) dialogBuilder.getView(R.id.tv_name);
        TextView tv_price = (TextView) dialogBuilder.getView(R.id.tv_price);

        tv_name.setText(cad_name);
        tv_price.setText("¥ " + price);
    }

    private void showEmail() {
        if (cadBuilder == null) {
            cadBuilder = new CommonDialogBuilder();
            cadBuilder.createDialog(activity, R.layout.dialog_down_cad, 1f, 0f, Gravity.CENTER);
            EditText edt_email = (EditText) cadBuilder.getView(R.id.edt_email);
            cadBuilder.setText(R.id.tv_notice, "下载保密协议");
            cadBuilder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cadBuilder.cancle();
                }
            });
            cadBuilder.setOnClick(R.id.tv_notice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isApy = false;
                    showNoticeDialog();
                }
            });
            cadBuilder.setOnClick(R.id.btn_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = edt_email.getText().toString();
                    // Rejects empty text and text without '@'; e.g. "a@b" passes, while "ab" shows
                    // a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(email) || !email.contains("@")) {
                        Toast.makeText(activity, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog closes before the send request starts; only a successful send is
                    // handled here.
                    cadBuilder.cancle();
                    CaseManager.getInstance().sendCaseCAD(email, case_id, new DialogCallback<BaseResponse>(activity) {
                        @Override
                        public void onSuccess(Response response) {
                            ToastUtil.showToastSHORT("下载成功\n附件已发至您提供的邮箱！");
                        }
                    });
                }
            });
        } else {
            cadBuilder.showDialog();
        }
        // Posted on every call, whether the dialog is new or reused; the 500 ms delay gives the
        // dialog time to appear before the handler focuses the field.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    // Focuses the e-mail field and opens the soft keyboard once the dialog is shown
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // cadBuilder is set by this point, because only showEmail posts this message, and it
            // does so after building the dialog.
            EditText edt_email = (EditText) cadBuilder.getView(R.id.edt_email);
            InputMethodManager imm = (InputMethodManager) edt_email.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                edt_email.requestFocus();
                imm.showSoftInput(edt_email, 0);
            }
        }
    };

    private void checkCaseCADBuyStatus() {
        CaseManager.getInstance().checkCaseCADBuyStatus(case_id, new DialogCallback<BaseResponse<CaseCADBuyStatus>>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse<CaseCADBuyStatus>> response) {
                CaseCADBuyStatus data = response.body().data;
                is_CAD = data.getIs_CAD();
                is_kujiale = data.getIs_kujiale();
                // Payment is asked for only when is_buy is "2", is_prive is "1" and the price
                // parses above zero. E.g. price "12.5" opens the price dialog, while "0", "" or a
                // non-number (parsed as 0) skips to delivery.
                if ("2".equals(data.getIs_buy()) && "1".equals(data.getIs_prive()) && strToDouble(data.getPrice()) > 0) {
                    showAlipayDialog(data.getPrice());
                } else {
                    // With isCAD set, the e-mail dialog opens whatever the two flags say.
                    // Otherwise both flags give a choice, one flag gives its own route, and
                    // neither flag does nothing.
                    if (isCAD) {
                        showEmail();
                    } else {
                        if ("1".equals(is_CAD) && "1".equals(is_kujiale)) {
                            downType();
                        } else if ("1".equals(is_CAD)) {
                            showEmail();
                        } else if ("1".equals(is_kujiale)) {
                            copyDesign();
                        }
                    }
                }
            }
        });
    }

    private void buyCaseCAD() {
        OrderManager.getInstance().buyCaseCAD(case_id, new DialogCallback<BaseResponse<AlipayBean>>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                // order_num is kept for alipay and checkOrder; an empty one ends the chain with a
                // toast.
                order_num = response.body().data.getOrder_num();
                if (TextUtils.isEmpty(order_num)) {
                    ToastUtil.showToastSHORT("订单生成失败");
                    return;
                }
                alipay();
            }
        });
    }

    private void alipay() {
        OrderManager.getInstance().alipay(order_num, new DialogCallback<BaseResponse<AlipayBean>>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                // alipay_result holds the string that startAlipay passes to PayTask.payV2.
                alipay_result = response.body().data.getResponse();
                if (TextUtils.isEmpty(alipay_result)) {
                    ToastUtil.showToastSHORT("支付回调失败");
                    return;
                }
                startAlipay();
            }
        });
    }

    private void startAlipay() {
        if (!TextUtils.isEmpty(alipay_result)) {
            // payV2 blocks, so subscribeOn runs it on an io thread, and observeOn brings the
            // result back to the main thread for dialog and toast work.
            Observable.just(alipay_result).map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    Map<String, String> result = new PayTask(activity).payV2(s, true);
                    // A null map or a missing resultStatus becomes "". Both count as
                    // failure below.
                    if (result == null) return "";
                    return result.get("resultStatus") == null ? "" : result.get("resultStatus");
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    dialogBuilder.cancle();
                    // Any non-empty resultStatus, whatever its value, goes on to checkOrder, where
                    // the server's order type decides the outcome.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showToastSHORT("支付失败");
                        return;
                    }
                    checkOrder();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An exception thrown inside the map also closes the price dialog.
                    dialogBuilder.cancle();
                    ToastUtil.showToastSHORT("支付失败");
                }
            });
        }
    }

    private void checkOrder() {
        OrderManager.getInstance().checkOrder(order_num, new DialogCallback<BaseResponse<AlipayBean>>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse<AlipayBean>> response) {
                AlipayBean data = response.body().data;
                // Only type "2" counts as paid. The routing matches the free path but does not
                // consult isCAD.
                if ("2".equals(data.getType())) {
                    ToastUtil.showToastSHORT("支付成功");
                    if ("1".equals(is_CAD) && "1".equals(is_kujiale)) {
                        downType();
                    } else if ("1".equals(is_CAD)) {
                        showEmail();
                    } else if ("1".equals(is_kujiale)) {
                        copyDesign();
                    }
                } else {
                    ToastUtil.showToastSHORT("支付失败");
                }
            }
        });
    }

    /**
     * Any parse failure, including a null string, yields 0, which the status check treats as no
     * charge.
     */
    private double strToDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Offers both deliveries when both flags are "1": tv_text1 opens the e-mail dialog and
     * tv_text2 runs copyDesign, each after closing this dialog.
     */
    private void downType() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(activity, R.layout.dialog_alert, 1f, 0f, Gravity.BOTTOM);
        builder.setOnClick(R.id.tv_text1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                showEmail();
            }
        });
        builder.setOnClick(R.id.tv_text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                copyDesign();
            }
        });
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
        builder.showDialog();
    }

    private void copyDesign() {
        MineManager.getInstance().copyDesign(case_id, new DialogCallback<BaseResponse>(activity) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                // The base callback's success handling runs before the result dialog opens.
                super.onSuccess(response);
                dialogKJL();
            }
        });
    }

    /**
     * Shown only after copyDesign succeeds; tv_ok just closes it.
     */
    private void dialogKJL() {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(activity, R.layout.dialog_kjl, 0.98f, 0f, Gravity.CENTER);
        builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
        builder.showDialog();
    }
}
