/*
 * Tests the lesson list and the statistics screens reached from the main screen after login and
 * sync. A plain click on a module row opens its lessons, while a long click goes through
 * LoadingModuleCount to a pie of answer shares, and from there LoadingStuRetreat leads to the
 * progress chart. Charts are checked through their data: the pie's ChartProp names and shares, and
 * the progress chart's shown text. Further tests cover stored results used when the network or the
 * service is gone, the refusal for a module with fewer than five lessons, and the colours the
 * progress chart draws.
 */
package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class StatisticsTest extends JobTestBase {
    /** The chart parts' names, each with its share. */
    static String parts(ChartView chart) {
        StringBuilder sb = new StringBuilder();
        // Gives, for example, "4.2%=0.0417 30.0%=0.3"; each share prints through Float's toString,
        // so 0.3f shows as 0.3.
        for (ChartProp part : chart.charts) {
            sb.append(part.name).append('=').append(part.percent).append(' ');
        }
        return sb.toString().trim();
    }

    static void openModule(AppMainShow main, int position, boolean longClick) {
        ListView list = main.findViewById(R.id.list_items);
        if (longClick) {
            // The long-click listener is called directly, with a null view and the position also
            // passed as the id, so the app's handlers must not rely on the view.
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        } else {
            list.performItemClick(null, position, position);
        }
    }

    /** The lessons' names, in the order the list shows them, without the "load more" footer. */
    static String classNames(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Footers follow the items in the adapter, so stopping at count minus footers leaves out
        // the load-more row.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            sb.append(' ').append(InformationTest.row(list, i, R.id.classname));
        }
        return sb.toString().trim();
    }

    @Test
    public void lessonsShowTenNewestThenAllAndAreMarkedRead() throws Exception {
        openModule(loginAndSync(), 0, false);
        AppLessonInfor lessons = follow(AppLessonInfor.class);
        assertEquals("语文", text(lessons, R.id.ModuleTitle));
        ListView list = lessons.findViewById(R.id.list_items);
        // Only the ten newest lessons are listed at first, newest first, yet all twelve lessons of
        // Sid 1 are marked read, and no lessons of other modules are.
        assertEquals("第12课 第11课 第10课 第9课 第8课 第7课 第6课 第5课 第4课 第3课", classNames(list));
        assertEquals("在该节课堂中 总共有10道题目 你的孩子参与了10道 其中1题错误 9道正确.正确率为90%",
                InformationTest.row(list, 0, R.id.questiontotal));
        assertEquals("10|10月\n 2014", InformationTest.row(list, 0, R.id.tdate));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(lessons.getDatabasePath("RegisterDataYisi.db").getPath(), null);
        assertEquals(12, InformationTest.count(db, "SELECT * FROM ModuleClassInfor WHERE Sid=1 AND ReadBz=1"));
        assertEquals(0, InformationTest.count(db, "SELECT * FROM ModuleClassInfor WHERE Sid<>1 AND ReadBz=1"));
        // Row 10 is the footer after ten lessons; its bt_load fetches the rest off the main
        // thread. The count goes from 11 (ten lessons plus the footer) to 12 only when all twelve
        // lessons are in and the footer is gone.
        list.getAdapter().getView(10, null, list).findViewById(R.id.bt_load).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("第12课 第11课 第10课 第9课 第8课 第7课 第6课 第5课 第4课 第3课 第2课 第1课", classNames(list));
        click(lessons, R.id.btnreturnbig);
        // Returning sets RESULT_OK before the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(lessons).getResultCode());
        assertTrue(lessons.isFinishing());
    }

    /**
     * Advances the looper clock 2 seconds so the loading screen's delayed work runs before
     * MainActivity is built.
     */
    static MainActivity moduleStatistics(AppMainShow main, int position) throws Exception {
        openModule(main, position, true);
        follow(LoadingModuleCount.class);
        idleFor(2);
        return follow(MainActivity.class);
    }

    @Test
    public void moduleStatisticsDrawTheShareOfAnswersAndTheVerdict() throws Exception {
        AppMainShow main = loginAndSync();
        MainActivity statistics = moduleStatistics(main, 0);
        // The three shares sum to 1, and each is named by its percentage rounded to one decimal:
        // 0.0417 gives 4.2% and 0.6583 gives 65.8%.
        assertEquals("4.2%=0.0417 30.0%=0.3 65.8%=0.6583", parts(statistics.findViewById(R.id.chartView)));
        assertEquals("稳健的答题水准", text(statistics, R.id.showinfor));
        click(statistics, R.id.btnreturnr);
        // Returning hands the seven-field parent line, including the year, back to the main
        // screen.
        assertEquals(PARENT,
                nextStarted(AppMainShow.class).getStringExtra("parentinfor"));
    }

    @Test
    public void withoutNetworkModuleStatisticsComeFromTheCacheOrAreRefused() throws Exception {
        AppMainShow main = loginAndSync();
        // The first visit, made online, stores module 0's results; after the network goes, the
        // same module still draws them, while module 1, never fetched, is refused and nothing is
        // started.
        moduleStatistics(main, 0);
        noNetwork();
        assertEquals("4.2%=0.0417 30.0%=0.3 65.8%=0.6583", parts(moduleStatistics(main, 0).findViewById(R.id.chartView)));
        openModule(main, 1, true);
        follow(LoadingModuleCount.class);
        idleFor(2);
        assertEquals("对不起，此课堂统计数据没有下载!", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static AppStudentRetreat progress(MainActivity statistics) throws Exception {
        click(statistics, R.id.btnretreat);
        follow(LoadingStuRetreat.class);
        idleFor(2);
        return follow(AppStudentRetreat.class);
    }

    @Test
    public void progressShowsTheChangeOfTheLatestLessonAndItsBand() throws Exception {
        MainActivity statistics = moduleStatistics(loginAndSync(), 0);
        AppStudentRetreat progress = progress(statistics);
        // isShowText gives the latest lesson's change as text, and showinfor gives the band that
        // change falls in.
        assertEquals("26.4", ((StudentRetreatChart) progress.findViewById(R.id.list)).isShowText());
        assertEquals("突飞猛进", text(progress, R.id.showinfor));
        click(progress, R.id.btnmodulecount);
        // The module-count button restarts MainActivity with a line that begins with 1 student01
        // and ends with the whole parent line.
        assertEquals("1 student01 语 十班 " + PARENT,
                nextStarted(MainActivity.class).getStringExtra("modulecountinfor"));
    }

    @Test
    public void statisticsAndProgressWhoseServiceGoesDownShowWhatIsStored() throws Exception {
        AppMainShow main = loginAndSync();
        // One online pass stores both the statistics and the progress; once the service is down,
        // both screens draw the stored numbers, and the sleep and idling let any late failure show
        // that it starts no screen.
        progress(moduleStatistics(main, 0));
        serviceDown();
        MainActivity statistics = moduleStatistics(main, 0);
        assertEquals("4.2%=0.0417 30.0%=0.3 65.8%=0.6583", parts(statistics.findViewById(R.id.chartView)));
        assertEquals("26.4", ((StudentRetreatChart) progress(statistics).findViewById(R.id.list)).isShowText());
        Thread.sleep(200);
        idleFor(2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void progressOfAModuleWithFewerThanFiveLessonsIsRefused() throws Exception {
        // Module 1's statistics open, but its progress is refused: the toast appears, the chart
        // text is Wrong and the verdict is empty.
        AppStudentRetreat progress = progress(moduleStatistics(loginAndSync(), 1));
        assertEquals("对不起，此课堂没有达到 5节课.", toast());
        assertEquals("Wrong", ((StudentRetreatChart) progress.findViewById(R.id.list)).isShowText());
        assertEquals("", text(progress, R.id.showinfor));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressChartDrawsNoBarBeforeItHasANumberAndAnUpwardBarInRedAfterADownwardOne() throws Exception {
        AppStudentRetreat progress = progress(moduleStatistics(loginAndSync(), 1));
        StudentRetreatChart chart = progress.findViewById(R.id.list);
        // Native graphics make the drawn pixels real. Drawing with empty text must not fail, and
        // after a -5.0 bar and then a 26.4 bar on the same bitmap, the pixel at 160,100 must be
        // red.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        chart.setShowText("");
        chart.draw(new Canvas(bitmap));
        chart.setShowText("-5.0");
        chart.draw(new Canvas(bitmap));
        chart.setShowText("26.4");
        chart.draw(new Canvas(bitmap));
        assertEquals(Color.parseColor("#FF280D"), bitmap.getPixel(160, 100));
    }

    @Test
    public void moduleCountDrawsTheThreePartsItIsGiven() {
        // The first three fields are the shares, and each part is named by its fixed label
        // followed by the share as typed, for example 0.1 gives 未答0.1.
        AppModuleCount count = start(AppModuleCount.class, "modulecountinfor", "0.1 0.3 0.6 1 student01");
        assertEquals("未答0.1=0.1 错误0.3=0.3 正确0.6=0.6", parts(count.findViewById(R.id.chartView)));
    }

    @Test
    public void retreatAndModuleInforOpen() {
        // Only checks that these screens open, with a PanelLnChart in place.
        AppRetreat retreat = start(AppRetreat.class, null, null);
        assertTrue(retreat.findViewById(R.id.panelLnChart) instanceof PanelLnChart);
        assertTrue(start(AppModuleInfor.class, null, null).getWindow() != null);
    }
}
