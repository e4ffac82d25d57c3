package com.galsano.tvremote.data;

import com.galsano.tvremote.device.ShadowConsumerIrManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bundled IR data as the tests read it, and frames as the emitter should receive them. */
final class IrData {

    private IrData() {
    }

    static JSONArray read(String folder, String file) throws Exception {
        return Share.getJSONObjectFromFile(RuntimeEnvironment.getApplication(), file, folder);
    }

    /** Remote i of a file: entry i, keyed "i". */
    static JSONObject remote(String folder, String file, int i) throws Exception {
        return read(folder, file).getJSONObject(i).getJSONObject(String.valueOf(i));
    }

    /** "frequency:[microseconds]" for a code in carrier cycles ("40000,96,24,...") or Pronto hex. */
    static String frame(String code) {
        boolean pronto = code.startsWith("0000 ");
        String[] words = code.trim().split(pronto ? "\\s+" : ",");
        int frequency = pronto ? (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246)) : Integer.parseInt(words[0]);
        int[] micros = new int[words.length - (pronto ? 4 : 1)];
        for (int i = 0; i < micros.length; i++) {
            int cycles = Integer.parseInt(words[words.length - micros.length + i], pronto ? 16 : 10);
            micros[i] = (int) Math.round(cycles * 1e6 / frequency);
        }
        return frequency + ":" + Arrays.toString(micros);
    }

    /** The frames for the given keys of one remote, in order. */
    static List<String> frames(JSONObject remote, String... keys) throws Exception {
        List<String> frames = new ArrayList<>();
        for (String key : keys) {
            frames.add(frame(remote.getString(key)));
        }
        return frames;
    }

    /** What the emitter has sent so far, in the form of {@link #frame}. */
    static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowConsumerIrManager.Sent s : ShadowConsumerIrManager.SENT) {
            sent.add(s.frequency + ":" + Arrays.toString(s.pattern));
        }
        return sent;
    }
}
