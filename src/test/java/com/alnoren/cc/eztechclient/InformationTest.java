/*
 * Tests the notices, education, student and change-student screens, each after loginAndSync has
 * filled the local database from the service's data. Screens are built with the parent line under
 * the extra key their code reads, and results that the system would deliver between screens are
 * handed over by hand with receiveResult.
 */
package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InformationTest extends JobTestBase {
    /**
     * Builds a fresh row view for the position, with no view to recycle, and reads one of its text
     * fields.
     */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesShowTenNewestThenAllWithLoadMore() throws Exception {
        AppMainShow main = loginAndSync();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath("RegisterDataYisi.db").getPath(), null);
        // A notice for another class and year: the table now holds 13 notices, yet the full list
        // below ends at 12, so this one must not show.
        db.execSQL("INSERT INTO TeacherInform VALUES (NULL, 1, '语', '语文', '别班通知', '别班', '2014/11/30 10:00:00', '2013', '一班', 1)");
        AppTeacherInform notices = start(AppTeacherInform.class, "TeacherInform", PARENT);
        ListView list = notices.findViewById(R.id.list_items);
        assertEquals(1, list.getFooterViewsCount());
        // Ten notices plus the load-more footer, which the list's adapter counts as an item.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("英语通知12", row(list, 0, R.id.classname));
        assertEquals("21|11月\n 2014", row(list, 0, R.id.tdate));
        // The footer sits at position 10, after the ten rows; the rest arrive later, hence the
        // wait for 12 items and a list without the footer.
        list.getAdapter().getView(10, null, list).findViewById(R.id.bt_load).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void noticesTabsOpenTheirScreens() throws Exception {
        loginAndSync();
        AppTeacherInform notices = start(AppTeacherInform.class, "TeacherInform", PARENT);
        click(notices, R.id.btnteacherinfor);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(notices, R.id.btnstudent);
        assertEquals(PARENT, nextStarted(AppStudentInfor.class).getStringExtra("studentinfor"));
        click(notices, R.id.btnother);
        assertEquals(PARENT, nextStarted(AppOther.class).getStringExtra("parentinfor"));
        click(notices, R.id.btneducationinfor);
        // From the notices screen the education tab opens the list directly, whereas the main
        // screen goes through LoadingEx.
        assertEquals(PARENT, nextStarted(AppTrainInfor.class).getStringExtra("TeacherInform"));
        click(notices, R.id.btnschoolshow);
        // The school tab leads back to a new main screen, with the parent line under the key that
        // screen reads.
        assertEquals(PARENT, nextStarted(AppMainShow.class).getStringExtra("parentinfor"));
    }

    @Test
    public void comingBackFromTheStudentScreenShowsTheSameListsOnce() throws Exception {
        loginAndSync();
        Intent back = new Intent().putExtra("result", PARENT);
        AppTeacherInform notices = start(AppTeacherInform.class, "TeacherInform", PARENT);
        click(notices, R.id.btnstudent);
        // Handing back a 1001 result reloads the list; the count staying 11 here, and 2 below,
        // shows the reload replaced the rows rather than adding to them.
        shadowOf(notices).receiveResult(nextStarted(AppStudentInfor.class), 1001, back);
        assertEquals(11, ((ListView) notices.findViewById(R.id.list_items)).getAdapter().getCount());
        AppTrainInfor education = start(AppTrainInfor.class, "TeacherInform", PARENT);
        click(education, R.id.btnstudent);
        shadowOf(education).receiveResult(nextStarted(AppStudentInfor.class), 1001, back);
        assertEquals(2, ((ListView) education.findViewById(R.id.list_items)).getAdapter().getCount());
    }

    @Test
    public void educationListsTheSchoolsWithTheirLogos() throws Exception {
        loginAndSync();
        start(LoadingEx.class, "TeacherInform", PARENT);
        // LoadingEx opens the list only after a delay, so the looper clock is moved on two seconds
        // first.
        idleFor(2);
        AppTrainInfor education = follow(AppTrainInfor.class);
        ListView list = education.findViewById(R.id.list_items);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("     第一中学官网:www.school1.example", row(list, 0, R.id.title));
        assertEquals("     课程推荐:六年级 三班 2013 下学期", row(list, 1, R.id.time1));
        ImageView logo = list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
        // The logo arrives later from its URL, so the test waits until the image view has a
        // drawable.
        idleUntil(() -> logo.getDrawable() != null);
    }

    @Test
    public void studentInfoShowsTheStudentAndAnswersTheParent() throws Exception {
        loginAndSync();
        AppStudentInfor student = start(AppStudentInfor.class, "studentinfor", PARENT);
        assertEquals("D1001", text(student, R.id.devicenumber));
        assertEquals("王小明", text(student, R.id.studentname));
        assertEquals("男", text(student, R.id.studentsex));
        assertEquals("第一中学", text(student, R.id.schoolname));
        assertEquals("幸福路1号", text(student, R.id.schooladdress));
        click(student, R.id.btnreturn);
        // Going back answers 1001 with the parent line unchanged, the result the calling screens
        // reload on.
        assertEquals(1001, shadowOf(student).getResultCode());
        assertEquals(PARENT, shadowOf(student).getResultIntent().getStringExtra("result"));
    }

    static AppUpdateUser changeStudent(AppStudentInfor student, String netName, String device) throws Exception {
        click(student, R.id.btnupdateuser);
        AppUpdateUser update = follow(AppUpdateUser.class);
        type(update, R.id.studentnetname, netName);
        type(update, R.id.devicenumber, device);
        click(update, R.id.btnupdatedevice);
        return update;
    }

    static void returnTo(AppStudentInfor student, AppUpdateUser update) {
        // The update screen's result code and intent are handed to the student screen as the
        // system would deliver them when the update screen closes.
        click(update, R.id.btnreturnpic);
        Intent request = new Intent(student, AppUpdateUser.class);
        shadowOf(student).receiveResult(request, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
    }

    @Test
    public void changingTheStudentSyncsTheNewStudentAndShowsIt() throws Exception {
        AppMainShow main = loginAndSync();
        click(main, R.id.btnstudent);
        Intent studentRequest = nextStarted(AppStudentInfor.class);
        AppStudentInfor student = Robolectric.buildActivity(AppStudentInfor.class, studentRequest).setup().get();
        AppUpdateUser update = changeStudent(student, "student02", "D1002");
        idleUntil(() -> "设备号修改成功".equals(toast()));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(student.getDatabasePath("RegisterDataYisi.db").getPath(), null);
        // The change starts a sync for the new student; the wait ends once its two latest modules
        // and four lesson rows with 4 wrong and 0 unanswered are stored.
        idleUntil(() -> count(db, "SELECT * FROM LastModule WHERE stuNetName='student02'") == 2
                && count(db, "SELECT * FROM ModuleClassInfor WHERE stuNetName='student02' AND faultCount='4' AND absentCount='0'") == 4);
        assertEquals(1, count(db, "SELECT * FROM LastModule WHERE faultCount='4' AND absentCount='0'"));
        returnTo(student, update);
        // The new parent line differs from PARENT only at index 4: the student id is now 2 instead
        // of 1.
        assertEquals("parent01 王芳 123456 13800000001 2 1 2014", shadowOf(update).getResultIntent().getStringExtra("result"));
        assertEquals("李小红", text(student, R.id.studentname));
        assertEquals("-", text(student, R.id.studentsex));
        click(student, R.id.btnreturn);
        shadowOf(main).receiveResult(studentRequest, shadowOf(student).getResultCode(), shadowOf(student).getResultIntent());
        ListView modules = main.findViewById(R.id.list_items);
        assertEquals(2, modules.getAdapter().getCount());
        // The main screen, given the student screen's result, now lists the new student's two
        // modules.
        assertEquals("15|10月\n 2014", row(modules, 0, R.id.tdate));
    }

    static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void theSameStudentOrAnUnknownDeviceKeepsTheStudent() throws Exception {
        loginAndSync();
        AppStudentInfor student = start(AppStudentInfor.class, "studentinfor", PARENT);
        AppUpdateUser update = changeStudent(student, "student01", "D1001");
        // Same name and same device are refused at once, so the toast is checked with no waiting.
        assertEquals("当前用户名跟系统原来用户相同，系统将返回!", toast());
        type(update, R.id.studentnetname, "student02");
        type(update, R.id.devicenumber, "D9999");
        click(update, R.id.btnupdatedevice);
        idleUntil(() -> "此设备号已被使用或不存在".equals(toast()));
        // Clears the toasts so the next wait sees a new refusal rather than the one just shown,
        // which has the same text.
        ShadowToast.reset();
        serviceDown();
        type(update, R.id.devicenumber, "D1002");
        click(update, R.id.btnupdatedevice);
        // With the service stopped, a valid device number gets the same refusal as an unknown one.
        idleUntil(() -> "此设备号已被使用或不存在".equals(toast()));
        returnTo(student, update);
        // Neither failed change replaced the student shown.
        assertEquals("王小明", text(student, R.id.studentname));
    }
}
