/*
 * Checks the finer rules behind the jobs: how report text is built from the 26 answers and the
 * area, how the quiz guards question A and keeps every choice, the 500 ms tap guard, and that each
 * of the 29 mini reports has text for its last option. It opens screens with crafted answer arrays
 * through the base class's helpers and reads the results straight from the views.
 */
package com.branetro.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

/** The rules and branches that the jobs rest on. */
public class RulesTest extends Screens {

    /**
     * Opens a report for the 27 values given and returns only its statement text.
     */
    String report(int[] values) {
        return text(open(Result.class, values), R.id.result);
    }

    @Test
    public void reportFoldsAnswersRAndSIntoOneStatement() {
        String[] folded = {"You work with great will power and endurance.  ", "You possess great endurance.  ",
                "You possess great will power.  ", "You lack will power and endurance at times.  "};
        // R and S are answers 17 and 18 (zero-based); each of the four pairs of 1s and 2s must
        // yield one combined statement, not two.
        int[][] rs = {{1, 1}, {1, 2}, {2, 1}, {2, 2}};
        for (int i = 0; i < 4; i++) {
            // Area 3 with every other answer 0, so that only R and S add text.
            int[] values = values(3);
            values[17] = rs[i][0];
            values[18] = rs[i][1];
            assertEquals(folded[i], report(values));
        }
    }

    @Test
    public void eachAreaReportsOnlyItsOwnStatements() {
        String[][] firstAndLast = {
                {"Your handwriting indicates introversion.  ", "Being dominant, you like to be in control.  "},
                {"You make judgements based on rational logic, and uncolored by emotion.  ", "You desire to be unique.  "},
                {"You may appear distant and cold to others at times.  ", "personal philosophy and beliefs.  "},
                {"You are quiet and shy, and generally like to work alone", "unconsciously shrink away from unpleasant facts.  "}};
        for (int area = 1; area <= 4; area++) {
            int[] values = values(area, ALL_FIRST);
            String text = report(values);
            assertTrue(text, text.startsWith(firstAndLast[area - 1][0]) && text.endsWith(firstAndLast[area - 1][1]));
        }
        // Question I has no statement for its second answer in area 4, and none at all in area 1.
        assertEquals("", report(values(4, 0, 0, 0, 0, 0, 0, 0, 0, 2)));
        assertEquals("", report(values(1, 0, 0, 0, 0, 0, 0, 0, 0, 1)));
    }

    @Test
    public void quizGuardsTheFirstQuestionAndKeepsEveryChoice() {
        // A is unanswered and B holds 2, so next must not leave A.
        MainActivity quiz = open(MainActivity.class, answers(0, 2));
        tap(quiz, R.id.next);
        assertTrue(text(quiz, R.id.select).startsWith("A)"));
        choose(quiz, R.id.opt3);
        tap(quiz, R.id.next);
        assertTrue(text(quiz, R.id.select).startsWith("B)"));
        // B shows its stored answer, 2.
        assertTrue(((RadioButton) quiz.findViewById(R.id.opt2)).isChecked());
        // Clearing B's choice does not block next; only A is guarded.
        choose(quiz, -1);
        tap(quiz, R.id.next);
        choose(quiz, R.id.opt1);
        // Back also keeps C's choice, as the later return to C shows.
        tap(quiz, R.id.back);
        assertEquals(-1, ((RadioGroup) quiz.findViewById(R.id.group)).getCheckedRadioButtonId());
        tap(quiz, R.id.back);
        assertTrue(((RadioButton) quiz.findViewById(R.id.opt3)).isChecked());
        // Back on A stays on A.
        tap(quiz, R.id.back);
        assertTrue(text(quiz, R.id.select).startsWith("A)"));
        tap(quiz, R.id.next);
        tap(quiz, R.id.next);
        assertTrue(((RadioButton) quiz.findViewById(R.id.opt1)).isChecked());
        choose(quiz, -1);
        tap(quiz, R.id.analyze);
        // Cleared answers are sent as 0: A keeps 3, while B and C become 0.
        assertOpened(quiz, confirm.class, answers(3));
    }

    @Test
    public void aTapWithin500MsOfTheLastAcceptedOneIsDropped() {
        // The first tap is accepted at time t; clicks at t and t+400 ms are dropped without
        // resetting the guard, and a click at t+600 ms is accepted.
        MainActivity quiz = open(MainActivity.class, answers(1, 1, 1));
        tap(quiz, R.id.next);
        quiz.findViewById(R.id.next).performClick();
        assertTrue(text(quiz, R.id.select).startsWith("B)"));
        idle(400);
        quiz.findViewById(R.id.next).performClick();
        assertTrue(text(quiz, R.id.select).startsWith("B)"));
        idle(200);
        quiz.findViewById(R.id.next).performClick();
        assertTrue(text(quiz, R.id.select).startsWith("C)"));
    }

    @Test
    public void everyMiniReportHasATextForEachOfItsOptions() {
        int[] ids = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4, R.id.opt5, R.id.opt6};
        // Mini reports are numbered 0 to 28.
        for (int r = 0; r < 29; r++) {
            mini report = miniReport(r);
            tap(report, R.id.next);
            // report.indices maps a report to its question, whose image is q(index + 1).
            assertEquals("q" + (report.indices[r] + 1), app.getResources().getResourceEntryName(image(report)));
            int options = 0;
            while (options < 6 && report.findViewById(ids[options]).getVisibility() == View.VISIBLE) options++;
            assertTrue(options >= 2);
            // Picks the last visible option, so each report needs text up to its highest option.
            choose(report, ids[options - 1]);
            tap(report, R.id.next);
            assertFalse(text(report, R.id.qns).isEmpty());
            // Once the text shows, next is hidden.
            assertEquals(View.INVISIBLE, report.findViewById(R.id.next).getVisibility());
        }
    }
}
