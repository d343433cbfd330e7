/*
 * Picks an activity and its start intent from the screen system property, then starts it under
 * Robolectric with native graphics at a fixed 360x640dp xhdpi size. It draws the window's decor
 * view into a bitmap and saves it as a PNG under target/screens. The document case gets its intent
 * by having a calculator host start the markdown activity and reusing the intent Robolectric
 * recorded.
 */
package symja.scientific.calculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soltavik.calculator.symja.wizard.FunctionWizardActivity;
import com.soltavik.calculator.symja.wizard.signature.FunctionSignatures;
import com.soltavik.ncalc.calculator.CalculatorActivity;
import com.soltavik.ncalc.programming.document.MarkdownDocumentActivity;
import com.soltavik.ncalc.programming.document.ProgrammingDocumentActivity;
import com.soltavik.ncalc.programming.document.functions.FunctionDocumentLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches a screen under Robolectric and writes a picture of it.
 * mvn -B -ntp test -Dtest=StartApp [-Dscreen=calculator|catalog|tutorials|wizard:METHOD|document:NAME]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Defaults to the calculator, and any unrecognised value also falls through to the
        // calculator with an empty intent.
        String screen = System.getProperty("screen", "calculator");
        Class<? extends Activity> type = CalculatorActivity.class;
        Intent intent = new Intent();
        if (screen.equals("catalog") || screen.equals("tutorials")) {
            type = ProgrammingDocumentActivity.class;
            // Both screens use the same activity, and this flag is true for tutorials and false
            // for catalog.
            intent.putExtra("EXTRA_OPEN_TUTORIALS", screen.equals("tutorials"));
        } else if (screen.startsWith("wizard:")) {
            type = FunctionWizardActivity.class;
            // substring(7) drops "wizard:", so wizard:foo calls the public no-argument static
            // method FunctionSignatures.foo(); an unknown name throws NoSuchMethodException and
            // fails the test.
            intent.putExtra("FunctionWizardFragment.EXTRA_FUNCTION_PROPERTIES", (java.io.Serializable)
                    FunctionSignatures.class.getMethod(screen.substring(7)).invoke(null));
        } else if (screen.startsWith("document:")) {
            type = MarkdownDocumentActivity.class;
            Activity host = Robolectric.setupActivity(CalculatorActivity.class);
            // substring(9) drops "document:" to get the function name to look up.
            MarkdownDocumentActivity.startFromActivity(host, FunctionDocumentLoader.findByName(host, screen.substring(9)));
            // Replaces the empty intent with the one the host launched, keeping its extras.
            intent = shadowOf(host).getNextStartedActivity();
        }
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Runs pending main-looper tasks so posted work finishes before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Colons become underscores, so wizard:foo is written to target/screens/wizard_foo.png,
        // relative to the working directory.
        File file = new File("target/screens/" + screen.replace(':', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
