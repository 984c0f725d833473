/*
 * Drives the settings screen reached by the third entry of the main menu. The notification mode
 * and the language are checked both in the database and on reopened screens, and the mail, rating
 * and back buttons are checked by the intents they start.
 */
package welmelin.com.dailytaskstodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class AboutTest extends AppTest {

    About open_settings() {
        menu(main(), 3);
        return next(About.class);
    }

    @Test
    public void theNotificationModeIsStoredAndShownAgain() {
        open_settings().findViewById(R.id.radioButton3).performClick();
        assertEquals("3", new DBConnection(app).get_notification_status());
        // A new About instance must read the stored mode back to check the same radio button.
        assertTrue(((RadioButton) open_settings().findViewById(R.id.radioButton3)).isChecked());
    }

    @Test
    public void frenchIsStoredAndTheScreensReopenInIt() {
        ((Spinner) open_settings().findViewById(R.id.spinner4)).setSelection(1);
        // The spinner's selection callback is posted, so the looper must run before the language
        // is stored; spinner position 1 is stored as "2".
        idle();
        assertEquals("2", new DBConnection(app).get_lang());
        // The language change starts About again, and the new instance and MainActivity both come
        // up with French labels.
        About s = next(About.class);
        assertEquals("Langue", ((TextView) s.findViewById(R.id.textView19)).getText().toString());
        MainActivity a = main();
        assertEquals("En retard", ((TextView) a.findViewById(R.id.textView7)).getText().toString());
        assertEquals("Aucune tâche", ((TextView) a.findViewById(R.id.text_not)).getText().toString());
    }

    @Test
    public void contactRateAndBack() {
        About s = open_settings();
        s.findViewById(R.id.imageButton24).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent itself in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        s.findViewById(R.id.imageButton25).performClick();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=welmelin.com.dailytaskstodo", rate.getData().toString());
        s.findViewById(R.id.imageButton6).performClick(); // the consent form of the ad stand-in
        s.findViewById(R.id.imageButton22).performClick();
        next(MainActivity.class);
    }
}
