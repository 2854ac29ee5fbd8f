/*
 * Tests the "more" screen and the screens it opens. Each AppOther button starts its activity, and
 * the feedback and password screens also receive the parent line. Feedback either succeeds and its
 * success screen closes, or a failure or a missing network is reported by a toast. A password
 * change is checked for length, for a matching confirmation and for the old password, then saved
 * in the userinfo preferences and used by the next login. The contact, questions and about screens
 * show their title and close.
 */
package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends JobTestBase {
    @Test
    public void moreShowsTheParentAndOpensEachScreen() throws Exception {
        // PARENT holds seven fields; the screen shows its first as the name and its fourth as the
        // phone.
        AppOther more = start(AppOther.class, "parentinfor", PARENT);
        assertEquals("parent01", text(more, R.id.parentname));
        assertEquals("13800000001", text(more, R.id.phone));
        click(more, R.id.btnaboutlesson);
        nextStarted(AppAboutx.class);
        click(more, R.id.btnopinion);
        // Only the feedback and password screens are checked for the parent line; the others are
        // checked only for their class.
        assertEquals(PARENT, nextStarted(AppOpinion.class).getStringExtra("parentinfor"));
        click(more, R.id.btnlessonlinker);
        nextStarted(AppLinker.class);
        click(more, R.id.btnnormalquestion);
        nextStarted(AppQuestion.class);
        click(more, R.id.btnupdatepwd);
        assertEquals(PARENT, nextStarted(AppUpdatePwd.class).getStringExtra("parentinfor"));
        // Quitting starts the login screen, but AppOther itself is checked as finishing only after
        // the return button.
        click(more, R.id.btnquit);
        nextStarted(AppLogin.class);
        click(more, R.id.btnreturn);
        assertTrue(more.isFinishing());
    }

    static AppOpinion sendFeedback(String text) {
        AppOpinion opinion = start(AppOpinion.class, "parentinfor", PARENT);
        type(opinion, R.id.txtDemo, text);
        click(opinion, R.id.btnopinionsend);
        return opinion;
    }

    @Test
    public void feedbackIsSentAndTheSuccessScreenCloses() throws Exception {
        AppOpinion opinion = sendFeedback("作业太多");
        AppOpinionSuc success = follow(AppOpinionSuc.class);
        assertTrue(opinion.isFinishing());
        click(success, R.id.btnlogin);
        assertTrue(success.isFinishing());
        AppOpinionSuc again = start(AppOpinionSuc.class, null, null);
        click(again, R.id.btnreturnpic);
        assertTrue(again.isFinishing());
    }

    @Test
    public void feedbackThatTheServiceDoesNotTakeIsToldOnceAsFailed() throws Exception {
        serviceDown();
        AppOpinion opinion = sendFeedback("作业太多");
        // Waits for the failure toast, clears it, then lets both real time and the looper clock
        // run on, so a second failure toast would show; none may appear and the screen must stay
        // open.
        idleUntil(() -> "对不起，意见反馈失败!".equals(toast()));
        ShadowToast.reset();
        Thread.sleep(1500);
        idleFor(2);
        assertNull(toast());
        assertFalse(opinion.isFinishing());
    }

    @Test
    public void feedbackWithoutNetworkIsRefused() throws Exception {
        noNetwork();
        AppOpinion opinion = sendFeedback("作业太多");
        // The toast is read right after the click, without running the looper, so the refusal
        // happens before any request; no activity is started.
        assertEquals("对不起，当前网络没有连接意见不能反馈!", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static AppUpdatePwd changePassword(String old, String password, String confirm) {
        AppUpdatePwd update = start(AppUpdatePwd.class, "parentinfor", PARENT);
        type(update, R.id.oldpwd, old);
        type(update, R.id.pwd, password);
        type(update, R.id.confirmpwd, confirm);
        click(update, R.id.btnupdatepwd);
        return update;
    }

    @Test
    public void changedPasswordIsRememberedAndTakesTheNextLogin() throws Exception {
        // The screen still shows the user's name, and the success toast appears only after the
        // service replies on another thread.
        assertEquals("parent01", text(changePassword("123456", "abcdef", "abcdef"), R.id.parentname));
        idleUntil(() -> "密码修改成功！".equals(toast()));
        // The new password is kept under upswd in the userinfo preferences.
        assertEquals("abcdef", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("upswd", null));
        loginAs("parent01", "abcdef");
        // The login hands on the six-field line with the new password as its third field and
        // without the year.
        assertEquals("parent01 王芳 abcdef 13800000001 1 1",
                nextStarted(LoadingActivity.class).getStringExtra("parentinfor"));
    }

    @Test
    public void passwordChangeRulesAreChecked() throws Exception {
        // These three cases are refused at once, so their toasts are read without waiting: 3
        // characters is under the minimum of 6, the confirmation differs, and the old password
        // does not match.
        changePassword("123456", "abc", "abc");
        assertEquals("密码要6位以上", toast());
        changePassword("123456", "abcdef", "abcdeg");
        assertEquals("密码不一致,请重新输入!", toast());
        changePassword("654321", "abcdef", "abcdef");
        assertEquals("对不起，旧密码验证失败!", toast());
        // With the service stopped, the request fails on another thread, so the failure toast has
        // to be waited for.
        serviceDown();
        changePassword("123456", "abcdef", "abcdef");
        idleUntil(() -> "密码修改失败！".equals(toast()));
        // The no-network check is refused at once, before any request.
        noNetwork();
        changePassword("123456", "abcdef", "abcdef");
        assertEquals("对不起，当前网络没有连接,用户密码不能修改!", toast());
    }

    @Test
    public void contactQuestionsAndAboutShowTheirTitleAndClose() {
        Object[][] screens = { { AppLinker.class, "联系我们" }, { AppQuestion.class, "常见问题" }, { AppAboutx.class, "关于" } };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) screen[0], null, null);
            // The title is taken as the first child of the layout's root group, so each of these
            // layouts must keep its title text first.
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(screen[1], ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
            click(activity, R.id.btnreturnpic);
            assertTrue(activity.isFinishing());
        }
    }
}
