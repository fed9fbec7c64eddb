/*
 * The launcher's part, played under Robolectric: starts the content and OMGID server stand-ins on
 * 127.0.0.1, points ApiUrls and ServiceRunnable at them, loads the card as the launcher does, prints the rows it shows and the OMGID
 * it obtained, and writes a PNG of it (target/card.png). Run: mvn -B test -Dtest=CardExample
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.omgid.ServiceRunnable;
import com.tencent.readsdk.module.home.main.ReadCardImpl;
import com.tencent.readsdk.parser.ApiUrls;
import com.tencent.readsdk.report.OmgIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardExample {

    @Test
    public void run() throws Exception {
        ContentServer server = ContentServer.start(0);
        // The ApiUrls addresses are set before the card is created, so requests the card starts
        // from init onward go to the local server.
        ApiUrls.openApiBaseUrl = server.getBaseUrl();
        ApiUrls.openApiHostUrl = server.getBaseUrl();
        ApiUrls.wiseUrl = server.getBaseUrl() + "dns/";
        ApiUrls.uploadErrorLogUrl = server.getBaseUrl() + "uploadJsonErrorLogAndroid";
        OmgIdServer omgId = OmgIdServer.start(0, "YOUR_OMGID_APP_ID");
        ServiceRunnable.MSG_HOST_URL = omgId.url();
        // A device's clock holds today's date; Robolectric's starts in 1970, the day OMGID would take as already asked.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        int width = launcher.getResources().getDisplayMetrics().widthPixels;
        // Width is the whole screen in pixels; height is 450 dp turned into pixels by the density,
        // so a density of 2.0 gives 900 px.
        int height = (int) (450 * launcher.getResources().getDisplayMetrics().density);

        ReadCardImpl card = new ReadCardImpl();
        card.init(launcher);
        card.setMaxSize(width, height);
        View view = card.getCardView(launcher);
        launcher.setContentView(view, new ViewGroup.LayoutParams(width, height));
        card.onAdd();
        card.onResume();

        // Views are found by resource name through the card's ResourceHelper; a row counts as
        // filled once it holds the titleId view.
        LinearLayout rows = (LinearLayout) view.findViewById(card.getResourceHelper().getViewId("news_content"));
        int titleId = card.getResourceHelper().getViewId("tencent_reading_title");
        // The list and its thumbnails arrive from the server in the background.
        for (int i = 0; i < 300 && (rows.getChildCount() == 0 || rows.getChildAt(0).findViewById(titleId) == null); i++) {
            // Each pass sleeps 100 ms for the background threads, then runs what they posted to
            // the main looper. After 300 passes, about 30 s, the test goes on anyway.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Waits the same way until the server has seen at least one /thumb/ request per row;
        // requests are counted, not images shown.
        for (int i = 0; i < 300 && thumbnails(server) < rows.getChildCount(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Ten more passes, about 1 s, give thumbnails already requested time to arrive and be set
        // on their views before drawing.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Each row prints its three text fields separated by |; a field whose view is missing or
        // not a TextView prints as empty.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("row " + (i + 1) + ": " + text(row, card, "tencent_reading_title")
                    + " | " + text(row, card, "tencent_reading_orignal")
                    + " | " + text(row, card, "tencent_reading_time"));
        }
        System.out.println("omgid: " + OmgIdManager.getInstance().getOmgId());

        // The view is measured and laid out at exactly width by height, so it paints at the same
        // size as the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The folder comes from the build.dir system property, else target under the working
        // directory; mkdirs creates it if absent.
        File png = new File(System.getProperty("build.dir", "target"), "card.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("card picture: " + png.getAbsolutePath());

        card.onPause();
        card.onRemove();
        server.stop();
        omgId.stop();
    }

    /**
     * Counts every request path starting with /thumb/, repeats included, so a thumbnail asked for
     * twice counts twice.
     */
    private static int thumbnails(ContentServer server) {
        int n = 0;
        for (String path : server.getRequests()) {
            n += path.startsWith("/thumb/") ? 1 : 0;
        }
        return n;
    }

    /**
     * Looks the view up inside the given row only, so rows sharing ids do not mix; gives an empty
     * string when it is absent or not a TextView.
     */
    private static String text(View row, ReadCardImpl card, String name) {
        View v = row.findViewById(card.getResourceHelper().getViewId(name));
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
