/*
 * Checks the profile screen as a manager and as a designer. It covers binding a WeChat id, binding
 * the kjl account, uploading a cropped head image, binding and unbinding Alipay, and editing the
 * designer bio. Each edit runs in a child screen launched from the intent the profile started. The
 * test then hands RESULT_OK back through receiveResult, and the profile reloads its bound or
 * unbound labels. Outcomes are checked in the server records, found through me() by the logged-in
 * phone.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alipay.sdk.app.AuthTask;
import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.design.DesignerEditActivity;
import com.daltelin.briefstore.manager.LoginManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class UserInfoActivityTest extends AppTest {

    @Test
    public void bindsAWeChatIdFromTheProfile() {
        logIn(MANAGER_PHONE);
        // The profile lists name, phone, role and store in that order. In the seeded data WeChat
        // starts unbound and kjl starts bound.
        UserInfoActivity screen = fromMenu(launch(MainActivity.class), "个人信息");
        String shown = texts(screen);
        assertTrue(shown.contains("张店长\n13800000000\n店长\n示例门店"));
        assertEquals("未绑定", text(screen, R.id.tv_wx_account));
        assertEquals("已绑定", text(screen, R.id.tv_kjl_account));

        screen.findViewById(R.id.ll_wx).performClick();
        Intent edit = nextStarted();
        // The edit screen is launched with the very intent the profile started, so it gets the
        // same extras.
        AddWinxinActivity wx = launch(AddWinxinActivity.class, edit);
        assertEquals("绑定微信号", text(wx, R.id.tv_title));
        // Blank input keeps confirm disabled. The padded id typed next is trimmed before it is
        // saved, as the server record shows.
        type(wx, R.id.et_account, "  ");
        assertFalse(wx.findViewById(R.id.tv_confirm).isEnabled());
        type(wx, R.id.et_account, " zhang_wx ");
        wx.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zhang_wx", me().get("weixin"));
        // The edit screen finishes itself, but the profile refreshes only when the result is
        // delivered by hand.
        assertTrue(wx.isFinishing());
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, null);
        settle();
        assertEquals("已绑定", text(screen, R.id.tv_wx_account));

        // Once an id is bound, the screen just displays it and hides the edit row.
        screen.findViewById(R.id.ll_wx).performClick();
        AddWinxinActivity again = launch(AddWinxinActivity.class, nextStarted());
        assertEquals("zhang_wx", text(again, R.id.tv_account));
        assertFalse(again.findViewById(R.id.ll_edit).isShown());
    }

    @Test
    public void registersKujialeAndUploadsTheHeadImage() throws Exception {
        // Clearing is_bind on the first kjl record before login makes the profile show kjl as
        // unbound and the add screen show its form.
        server.records("kujiale").get(0).put("is_bind", "0");
        logIn(MANAGER_PHONE);
        UserInfoActivity screen = launch(UserInfoActivity.class);
        assertEquals("未绑定", text(screen, R.id.tv_kjl_account));
        screen.findViewById(R.id.ll_kjl).performClick();
        Intent kjl = nextStarted();
        AddkjlActivity add = launch(AddkjlActivity.class, kjl);
        assertTrue(add.findViewById(R.id.ll_form).isShown());
        type(add, R.id.et_email, "zhang@example.com");
        type(add, R.id.et_pwd, "kjl123");
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        Map<String, Object> bound = server.records("kujiale").get(0);
        // Binding writes the logged-in user's id, 1, and the typed email into the kjl record.
        assertEquals("1", bound.get("user_id"));
        assertEquals("zhang@example.com", bound.get("email"));
        shadowOf(screen).receiveResult(kjl, Activity.RESULT_OK, null);
        settle();
        assertEquals("已绑定", text(screen, R.id.tv_kjl_account));

        // Head image: pick, crop, upload to the OSS stand-in, then editHeadImg.
        screen.findViewById(R.id.ll_head).performClick();
        // The test writes both the picked file and the crop output itself, so each step reads a
        // decodable JPEG. The picker answers under the selectItems key, and the profile then
        // starts a UCrop intent.
        Intent pick = nextStarted();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writeImage(photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        Intent crop = nextStarted();
        Uri output = UCrop.getOutput(crop);
        writeImage(new File(output.getPath()));
        // The crop intent is handed back as its own result data, because that is where
        // UCrop.getOutput reads the output Uri. The upload finishes in the background, hence the
        // wait on its toast.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, crop);
        await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String headimg = (String) me().get("headimg");
        // The uploaded key starts with headimg/ and ends in .jpg. It reaches both the server user
        // record and the in-memory login bean.
        assertTrue(headimg, headimg.startsWith("headimg/") && headimg.endsWith(".jpg"));
        assertEquals(headimg, LoginManager.getInstance().getLoginBean().getHeadimg());
    }

    @Test
    public void designerEditsBioAndBindsAndUnbindsAlipay() {
        // A designer login shows the designer and Alipay rows and hides the kjl row.
        logIn("13800000005"); // 周设计师
        UserInfoActivity screen = fromMenu(launch(MainActivity.class), "个人信息");
        assertTrue(screen.findViewById(R.id.ll_designer).isShown() && screen.findViewById(R.id.ll_alipay).isShown());
        assertFalse(screen.findViewById(R.id.ll_kjl).isShown());
        assertEquals("未绑定", text(screen, R.id.tv_alipay_account));
        // Tapping an unbound Alipay row authorizes through AuthTask in place, with no child
        // screen. It stores AuthTask.USER_ID as the account and also saves the target id.
        screen.findViewById(R.id.ll_alipay).performClick();
        await(() -> "支付宝账号绑定成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(AuthTask.USER_ID, me().get("account"));
        assertEquals("2088000000000001", me().get("target_id"));
        assertEquals("已绑定", text(screen, R.id.tv_alipay_account));

        // A fresh launch reads the bound state from the server. Tapping a bound row opens
        // AddAlipayActivity instead of authorizing again.
        screen = launch(UserInfoActivity.class);
        assertEquals("已绑定", text(screen, R.id.tv_alipay_account));
        screen.findViewById(R.id.ll_alipay).performClick();
        Intent alipay = nextStarted();
        AddAlipayActivity unbind = launch(AddAlipayActivity.class, alipay);
        assertEquals(AuthTask.USER_ID, text(unbind, R.id.tv_account));
        // Unbinding needs a confirmation in a dialog, and it leaves the account as an empty
        // string.
        unbind.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", me().get("account"));
        shadowOf(screen).receiveResult(alipay, Activity.RESULT_OK, null);
        settle();
        assertEquals("未绑定", text(screen, R.id.tv_alipay_account));

        screen.findViewById(R.id.ll_designer).performClick();
        DesignerEditActivity designer = launch(DesignerEditActivity.class, nextStarted());
        assertEquals("擅长现代简约风格", text(designer, R.id.et_content));
        type(designer, R.id.et_content, "十年厨房设计");
        designer.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The designer's bio lives in the third designers record.
        assertEquals("十年厨房设计", server.records("designers").get(2).get("content"));
    }

    /**
     * Matches the current login bean's phone against the server users. It throws instead of
     * returning null, so callers can chain get() directly.
     */
    private Map<String, Object> me() {
        String tel = LoginManager.getInstance().getLoginBean().getTel();
        for (Map<String, Object> u : server.records("users")) {
            if (tel.equals(u.get("tel"))) return u;
        }
        throw new AssertionError("no user " + tel);
    }

    /**
     * Writes a 4x4 JPEG at quality 90 and creates the parent directories first, so the picker and
     * crop steps always find a real image.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
