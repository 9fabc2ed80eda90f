// Stand-in for the game engine's C++ side (wj.utils.WJUtils): logs each callback and keeps the
// calls, in order, as "type,id,event", where a run can read them.
package wj.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WJUtils {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void call_cpp_back(int type, String id, int event) {
        String call = type + "," + id + "," + event;
        Log.i("WJUtils", "call_cpp_back(" + call + ")");
        calls.add(call);
    }
}
