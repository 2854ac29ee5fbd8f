/*
 * Tests the login checks and the sync that follows: the login screen hands a six-token parent line
 * to LoadingActivity, which fills the local tables and opens the main screen with the student's
 * year appended. Offline, both steps fall back on what an earlier online run stored.
 */
package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends JobTestBase {

    @Test
    public void rightPasswordOpensTheSyncWithTheParent() throws Exception {
        loginAs("parent01", "123456");
        // Six tokens and no year yet; the sync adds the year.
        assertEquals(PARENT6,
                nextStarted(LoadingActivity.class).getStringExtra("parentinfor"));
    }

    @Test
    public void wrongOrMissingCredentialsStayOnTheLoginScreen() throws Exception {
        loginAs("parent01", "wrong");
        idleUntil(() -> "用户名或密码错误请重新输入!".equals(toast()));
        loginAs("", "123456");
        // No wait here: an empty name is rejected before anything runs in the background.
        assertEquals("请您输入用户名！", toast());
        // A single space counts as a missing password.
        loginAs("parent01", " ");
        assertEquals("请您输入密码！", toast());
        // The sleep lets any background work end before the check that no screen was started.
        Thread.sleep(200);
        idleFor(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoginCallThatFailsIsToldAsAFailedLogin() throws Exception {
        // With the service stopped, the failed call is reported as a wrong password.
        serviceDown();
        loginAs("parent01", "123456");
        idleUntil(() -> "用户名或密码错误请重新输入!".equals(toast()));
    }

    @Test
    public void withoutNetworkAParentWhoLoggedInBeforeLogsInFromTheLocalTable() throws Exception {
        AppLogin login = loginAs("parent01", "123456");
        nextStarted(LoadingActivity.class);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(login.getDatabasePath("RegisterDataYisi.db").getPath(), null);
        // No row of the local Parent table holds the typed password as plain text, yet the offline
        // login below still accepts it.
        assertEquals(0, InformationTest.count(db, "SELECT * FROM Parent WHERE password = '123456'"));
        loginAs("parent01", "wrong");
        idleUntil(() -> "用户名或密码错误请重新输入!".equals(toast()));
        noNetwork();
        loginAs("parent01", "123456");
        assertEquals(PARENT6,
                nextStarted(LoadingActivity.class).getStringExtra("parentinfor"));
        // A parent who never logged in online here cannot log in offline; the toast is there at
        // once.
        loginAs("parent02", "654321");
        assertEquals("用户名或密码错误请重新输入!", toast());
    }

    @Test
    public void savedPasswordFillsTheFieldsOnTheNextStart() {
        AppLogin login = start(AppLogin.class, null, null);
        type(login, R.id.login_user_edit, "parent01");
        type(login, R.id.login_passwd_edit, "123456");
        // Saving stores the name and password, and a newly started login screen fills both fields
        // from them.
        click(login, R.id.btnsavepwd);
        AppLogin next = start(AppLogin.class, null, null);
        assertEquals("parent01", text(next, R.id.login_user_edit));
        assertEquals("123456", text(next, R.id.login_passwd_edit));
    }

    @Test
    public void syncDownloadsTheStudentsDataOnceAndOpensTheMainScreen() throws Exception {
        AppMainShow main = loginAndSync();
        assertEquals(PARENT, main.getIntent().getStringExtra("parentinfor"));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath("RegisterDataYisi.db").getPath(), null);
        for (String[] table : new String[][] { { "Student", "1" }, { "TeacherInform", "12" }, { "StudentEducation", "2" },
                { "LastModule", "3" }, { "ParentInfor", "1" }, { "ModuleClassInfor", "21" } }) {
            Cursor c = db.rawQuery("SELECT count(*) FROM " + table[0], null);
            c.moveToFirst();
            assertEquals(table[0], Integer.parseInt(table[1]), c.getInt(0));
            c.close();
        }
        // A second sync leaves ModuleClassInfor at 21 rows, so repeated syncs do not duplicate the
        // lessons.
        loginAndSync();
        assertEquals(21, InformationTest.count(db, "SELECT * FROM ModuleClassInfor"));
    }

    @Test
    public void aSyncWhoseServiceGoesDownOpensTheMainScreenOnceWithWhatIsStored() throws Exception {
        loginAndSync();
        loginAs("parent01", "123456");
        Intent sync = nextStarted(LoadingActivity.class);
        // The service stops before the sync screen is built, so its calls fail; it still opens the
        // main screen exactly once, from the stored data.
        serviceDown();
        Robolectric.buildActivity(LoadingActivity.class, sync).setup();
        idleFor(2);
        nextStarted(AppMainShow.class);
        Thread.sleep(200);
        idleFor(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheSyncOpensTheMainScreenWithTheCachedYear() throws Exception {
        loginAndSync();
        noNetwork();
        start(LoadingActivity.class, "parentinfor", PARENT6);
        idleFor(2);
        // The year 2014 comes from the earlier sync's stored data, turning PARENT6 into PARENT.
        assertEquals(PARENT,
                nextStarted(AppMainShow.class).getStringExtra("parentinfor"));
    }
}
