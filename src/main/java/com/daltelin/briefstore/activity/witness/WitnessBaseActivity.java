/*
 * Base screen for lists of witness posts: it loads pages from WitnessManager and hands each result
 * to the subclass through the abstract refresh hooks. The online list path caches any non-empty
 * page in SPUtils, and the offline path reads that cache back. The chosen post's id lives in
 * select_witness_id, which give-up, favourite, share, comment, delete and report all read, so a
 * subclass must set it before calling any of them. The menu dialog leads either to deletion or to
 * the send dialog in report mode. The send dialog posts a comment or a report, and the handler
 * raises the keyboard 200 ms after it is built.
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CommentListBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.bean.WitnessFav;
import com.daltelin.briefstore.bean.WitnessGiveUp;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareWitnessPop;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class WitnessBaseActivity extends DrawerActivity implements OnRefreshLoadMoreListener {


    /**
     * One-based page number, sent as a string; refreshDelete sets it back to 1.
     */
    protected int page = 1;

    /**
     * Page size, sent as a string with every list request.
     */
    protected String limit = "20";

    /**
     * Search filter sent only by getWitnessList; empty by default.
     */
    protected String search_text = "";

    protected int select_position;


    protected String select_witness_id;

    protected ShareWitnessPop sharePop;


    protected CommonDialogBuilder menuDialog;

    protected CommonDialogBuilder commentDialog;

    protected CommonDialogBuilder sendDialog;

    protected String select_comment_id;

    protected void refreshDelete() {
        page = 1;
    }

    /**
     * Registers this activity for pull-to-refresh and pull-up loading, so the
     * OnRefreshLoadMoreListener callbacks a subclass implements get called. Auto load-more is off,
     * so a new page loads only when the user pulls. Content is disabled while refreshing or
     * loading, which blocks taps on rows that are about to be replaced.
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        smart_refresh.setOnRefreshLoadMoreListener(this);
        smart_refresh.setDisableContentWhenRefresh(true);
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        smart_refresh.setEnablePureScrollMode(false);
        smart_refresh.setEnableAutoLoadMore(false);
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);
        smart_refresh.setEnableScrollContentWhenLoaded(true);
        smart_refresh.setDisableContentWhenLoading(true);
        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setBackgroundResource(R.color.color_DEDEDE);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);

        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setBackgroundResource(R.color.color_DEDEDE);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration hides the footer as soon as loading ends.
        footer.setFinishDuration(0);
    }

    /**
     * Online, it requests the current page and search text. Offline, it rebuilds the list from the
     * cached JSON and ignores page. With no cache, refreshWitnessList gets null, so
     * implementations must accept null as well as empty lists.
     */
    protected void getWitnessList() {
        if (SystemUtil.isNetworkConnected(getmActivity())) {
            WitnessManager.getInstance().getWitnessList(String.valueOf(page), limit, search_text, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(this) {
                @Override
                public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                    List<WitnessBean> list = response.body().data.getList();
                    // Only non-empty pages are cached, so an empty result never wipes the stored
                    // list. The cache always holds the last non-empty page fetched, whatever its
                    // page number.
                    if (list != null && !list.isEmpty()) {
                        SPUtils.getInstance().put(DownTag.WITNESS_LIST.name(), ConvertGson.toJson(list));
                    }
                    refreshWitnessList(list);
                }
            });
        } else {
            // Offline: fall back to the cached list
            List<WitnessBean> list = null;
            String json = SPUtils.getInstance().getString(DownTag.WITNESS_LIST.name(), "");
            if (!TextUtils.isEmpty(json)) {
                list = ConvertGson.fromJson(json, new TypeToken<List<WitnessBean>>() {
                }.getType());
            }
            refreshWitnessList(list);
        }
    }

    protected abstract void refreshWitnessList(List<WitnessBean> list);

    protected void witnessGiveUp() {
        WitnessManager.getInstance().witnessGiveUp(select_witness_id, new DialogCallback<WitnessGiveUp>(this) {
            @Override
            public void onSuccess(Response<WitnessGiveUp> response) {
                WitnessGiveUp witnessGiveUp = response.body();
                showToast(witnessGiveUp.msg);
                // Passes the server's is_giveup string unchanged, so the subclass decides how to
                // show the new state.
                refreshGiveUp(witnessGiveUp.getIs_giveup());
            }
        });
    }

    protected abstract void refreshGiveUp(String isGiveUp);

    protected void witnessFav() {
        WitnessManager.getInstance().witnessFav(select_witness_id, new DialogCallback<WitnessFav>(this) {
            @Override
            public void onSuccess(Response<WitnessFav> response) {
                // Opens the folder picker with CODE_FOLDER_ADD; onActivityResult answers RESULT_OK
                // for that code by resetting the page.
                FolderListActivity.newIntent(getmActivity(), select_witness_id, "4", Constants.CODE_FOLDER_ADD);
            }
        });
    }

    /**
     * The request uses select_witness_id, while item only supplies the media and text for the
     * popup, so both must refer to the same post.
     */
    protected void shareWitness(WitnessBean item) {
        WitnessManager.getInstance().shareWitness(select_witness_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                // The callback takes a raw Response, so the body is cast back to the declared
                // BaseResponse<ShareBean> type.
                BaseResponse<ShareBean> baseRespone = (BaseResponse<ShareBean>) response.body();
                ShareBean bean = baseRespone.data;
                // The reply can arrive after the user has left, and the popup needs a live window,
                // so it is skipped once the activity is finishing.
                if (isFinishing()) return;
                showSharePop(bean, item);
            }
        });
    }

    /**
     * A new popup is built on each call. The preview path prefers the video URL, falls back to the
     * first image, and stays empty when there is neither. For example, a post with no video and
     * two images uses image 0 and sets isVideo to false.
     */
    protected void showSharePop(ShareBean bean, WitnessBean item) {
        sharePop = new ShareWitnessPop(this);
        String path = "";
        boolean isVideo = false;
        if (!TextUtils.isEmpty(item.getVideo_url())) {
            path = item.getVideo_url();
            isVideo = true;
        } else if (item.getImg_list() != null && !item.getImg_list().isEmpty()) {
            path = item.getImg_list().get(0);
            isVideo = false;
        }
        // The image list is cast to ArrayList, so getImg_list must return an ArrayList or null.
        sharePop.setData(bean, item.getContent(), "[ 微见证分享 ]", "感受悦家美好生活", path, (ArrayList<String>) item.getImg_list(), isVideo, false);
        sharePop.showCenter(getWindow().getDecorView());
        // Hands the server's updated share count to the subclass after the popup is shown.
        refreshSharePop(bean.getShare_count());
    }

    protected abstract void refreshSharePop(int shareCount);


    /**
     * @param type 1 = comment, 2 = report
     */
    protected void showSendDialog(int type) {
        // A new dialog is built on each call and stored in sendDialog, which the handler reads to
        // find the input field.
        sendDialog = new CommonDialogBuilder();
        sendDialog.createDialog(this, R.layout.dialog_send, 1.0f, 0.0f, Gravity.BOTTOM, R.style.dialog_theme2);
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });

        EditText et_send = sendDialog.getView(R.id.et_send);
        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so empty input dismisses it and
                // only shows a toast. With non-empty text, a type other than 1 or 2 sends nothing.
                // With empty text, every type except 1 gets the report message.
                sendDialog.cancle();
                if (!TextUtils.isEmpty(et_send.getText().toString())) {
                    if (type == 1) {
                        WitnessComment(et_send.getText().toString());
                    } else if (type == 2) {
                        reportWitness(et_send.getText().toString());
                    }
                } else {

                    if (type == 1) {
                        showToast("评论不能为空");
                    } else {
                        showToast("举报理由不能为空");
                    }
                }
            }
        });
        // The text is cleared because a new dialog is built each time, and the title, button and
        // hint are set per type.
        sendDialog.setText(R.id.et_send, "");
        if (type == 1) {
            sendDialog.setText(R.id.tv_title, "发表评论");
            sendDialog.setText(R.id.tv_send, "发送");
            et_send.setHint("写评论...");
        } else if (type == 2) {
            sendDialog.setText(R.id.tv_title, "举报");
            sendDialog.setText(R.id.tv_send, "提交");
            et_send.setHint("请输入举报理由...");
        }
        // Show the keyboard once the dialog is laid out
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * On success it builds a local CommentListBean holding only the text and the logged-in user's
     * real name, so the subclass can show it without reloading. This needs a login bean to be
     * present.
     */
    protected void WitnessComment(String comment) {
        WitnessManager.getInstance().WitnessComment(select_witness_id, comment, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("评论发布成功");
                CommentListBean bean = new CommentListBean();
                bean.setComment(comment);
                bean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                refreshComment(bean);
            }
        });
    }

    protected abstract void refreshComment(CommentListBean comment);

    protected void delWitness() {
        WitnessManager.getInstance().delWitness(select_witness_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("删除成功");
                // In this class refreshDelete only resets page to 1.
                refreshDelete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with CODE_FOLDER_ADD, the code used by witnessFav, resets the
        // list.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.CODE_FOLDER_ADD) {
                refreshDelete();
            }
        }
    }

    protected void reportWitness(String report) {
        WitnessManager.getInstance().reportWitness(select_witness_id, report, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("举报成功，运营人员会进行审核");
            }
        });
    }

    /**
     * The dialog_delete layout is shared with showCommentDialog. Own posts show only delete, and
     * other posts show only report.
     */
    protected void showMenuDialog(boolean isMine) {
        menuDialog = new CommonDialogBuilder();
        menuDialog.createDialog(this, R.layout.dialog_delete, 1.0f, 0.0f, Gravity.BOTTOM);
        TextView tv_report = menuDialog.getView(R.id.tv_report);
        TextView tv_delete = menuDialog.getView(R.id.tv_delete);
        if (isMine) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_report.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.GONE);
            tv_report.setVisibility(View.VISIBLE);

        }
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancle();
                // The menu closes first, then the send dialog opens in report mode (type 2).
                showSendDialog(2);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancle();
                delWitness();
            }
        });
        menuDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.cancle();
            }
        });
    }

    /**
     * Deletes the comment_id captured here, not select_comment_id, and wires only delete and
     * cancel.
     */
    protected void showCommentDialog(String comment_id) {
        commentDialog = new CommonDialogBuilder();
        commentDialog.createDialog(this, R.layout.dialog_delete, 1.0f, 0.0f, Gravity.BOTTOM);
        TextView tv_delete = commentDialog.getView(R.id.tv_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.cancle();
                delComment(comment_id);
            }
        });
        commentDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.cancle();
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity.
     * It reads whatever sendDialog holds when the delayed message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (sendDialog != null) {
                EditText et_send = sendDialog.getView(R.id.et_send);
                showKeyboard(et_send);
            }
        }
    };

    /**
     * Same paging as getWitnessList but filtered by topic, with no offline cache.
     */
    protected void topicGetWitnessList(String topic_id) {
        WitnessManager.getInstance().topicGetWitnessList(String.valueOf(page), limit, topic_id, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                List<WitnessBean> list = response.body().data.getList();
                refreshWitnessList(list);
            }
        });
    }

    protected void getHandpickWitnessList(String topic_id) {
        // Here topic_id is the first argument, unlike topicGetWitnessList, where it comes after
        // page and limit.
        WitnessManager.getInstance().getHandpickWitnessList(topic_id, String.valueOf(page), limit, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                List<WitnessBean> list = response.body().data.getList();
                refreshWitnessList(list);
            }
        });
    }

    protected void delComment(String comment_id) {
        WitnessManager.getInstance().delComment(comment_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("删除成功");
                refreshDelete();
            }
        });
    }
}
