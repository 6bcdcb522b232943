// Stand-in for the device camera and its text recogniser (a device plus a library no registry
// serves): what OcrCaptureActivity needs. It opens no camera; the text blocks handed to
// recognise() are what it "reads", and it passes them to its processor on the main thread.
package camera;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/** Reads text from the camera while started and hands each frame's text blocks to a processor. */
public class TextRecognizer {

    private static TextRecognizer current;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Processor processor;

    public TextRecognizer(Processor processor) {
        this.processor = processor;
    }

    /** The recogniser that is running now, or null. */
    public static TextRecognizer current() {
        return current;
    }

    public void start() {
        current = this;
    }

    /** After stop the processor gets nothing more. */
    public void stop() {
        processor = null;
        if (current == this) {
            current = null;
        }
    }

    /** One camera frame: the text blocks recognised in it, passed on through the main looper. */
    public void recognise(String... blocks) {
        List<String> frame = Arrays.asList(blocks);
        mainHandler.post(() -> {
            if (processor != null) {
                processor.receiveBlocks(frame);
            }
        });
    }

    /** Receives the text blocks of each frame. */
    public interface Processor {
        void receiveBlocks(List<String> blocks);
    }
}
