/*
 * Creates a TextToSpeech engine at normal pitch and rate, then sets the language to the device's
 * default locale once the engine calls back from initialisation.
 */
package speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class SpeechHelper {

    public static volatile SpeechHelper instance;

    public TextToSpeech tts;

    public SpeechHelper(Context context) {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
            this.tts = null;
        }
        // InitListener is an inner class, so its callback reaches this helper's tts field.
        this.tts = new TextToSpeech(context, new InitListener());
        this.tts.setPitch(1f);
        this.tts.setSpeechRate(1f);
    }

    public final class InitListener implements TextToSpeech.OnInitListener {

        @Override
        public final void onInit(int status) {
            tts.setLanguage(Locale.getDefault());
        }
    }
}
