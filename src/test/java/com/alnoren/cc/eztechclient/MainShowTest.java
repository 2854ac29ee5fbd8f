/*
 * Tests the main screen's module list and tabs, and the two plain screens the login screen opens.
 */
package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainShowTest extends JobTestBase {

    @Test
    public void listsTheModulesAndOpensTheirLessonsAndStatistics() throws Exception {
        AppMainShow main = loginAndSync();
        ListView list = main.findViewById(R.id.list_items);
        // Three modules, matching the three LastModule rows the sync stored.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("语文", InformationTest.row(list, 0, R.id.classname));
        assertEquals("10|10月\n 2014", InformationTest.row(list, 0, R.id.tdate));

        // Row 1 is the second module; its lesson line starts with Sid 2 and the module, and index
        // 5 holds the student id.
        list.performItemClick(null, 1, 1);
        Intent lessons = nextStarted(AppLessonInfor.class);
        String[] tokens = lessons.getStringExtra("LessonInfor").split(" ");
        assertEquals("2", tokens[0]);
        assertEquals("数", tokens[1]);
        assertEquals("1", tokens[5]);

        // Position 2 is the third module; the expected line carries the year twice, once from the
        // row and once because PARENT6 is PARENT minus its last token.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        assertEquals("3 student01 英 十班 2014 " + PARENT6,
                nextStarted(LoadingModuleCount.class).getStringExtra("modulecountinfor"));
    }

    @Test
    public void tabsOpenTheirScreensWithTheParent() throws Exception {
        AppMainShow main = loginAndSync();
        click(main, R.id.btnschoolshow);
        // The school tab does nothing, so after a short wait no screen has been started.
        Thread.sleep(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(main, R.id.btnteacherinfor);
        assertEquals(PARENT, nextStarted(AppTeacherInform.class).getStringExtra("TeacherInform"));
        click(main, R.id.btneducationinfor);
        assertEquals(PARENT, nextStarted(LoadingEx.class).getStringExtra("TeacherInform"));
        click(main, R.id.btnstudent);
        assertEquals(PARENT, nextStarted(AppStudentInfor.class).getStringExtra("studentinfor"));
        click(main, R.id.btnother);
        assertEquals(PARENT, nextStarted(AppOther.class).getStringExtra("parentinfor"));
    }

    @Test
    public void forgetPasswordAndRegisterOpenTheirScreens() throws Exception {
        AppLogin login = start(AppLogin.class, null, null);
        click(login, R.id.btnforgetpwd);
        AppForgetPwd forget = follow(AppForgetPwd.class);
        // The forget-password screen stays open while the register screen opens, so both can be
        // closed afterwards.
        click(login, R.id.btnregedit);
        AppRegedit regedit = follow(AppRegedit.class);
        click(forget, R.id.btnreturnpic);
        click(regedit, R.id.btnreturnpic);
        // btnreturnpic finishes each screen.
        assertEquals(true, forget.isFinishing() && regedit.isFinishing());
    }
}
