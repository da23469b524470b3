/*
 * Lets Java code run JavaScript in the Cocos engine. callJs builds a call string from a function
 * name and arguments, and evalJs posts it to the GL thread, where it is logged and evaluated.
 * logError writes to the Android error log.
 */
package main.com.cocos.jsbridge;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsBridge {

    /**
     * The cast assumes the shared context is a Cocos2dxActivity; any other type throws
     * ClassCastException.
     */
    private static Cocos2dxActivity getActivity() {
        //获取到主Activity实例
        return (Cocos2dxActivity)Cocos2dxActivity.getContext();
    }

    /**
     *  在 GL 线程中执行传入的 JS 代码
     *  @param script 要执行的 JS 代码
     */
    public static void evalJs(final String script) {
        // The script runs later on the GL thread, so this method returns before evaluation.
        JsBridge.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JsBridge.logError("java调用ts传入参数" + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     *  调用 JS 函数
     *  例如 callJs("clickCallback", "1212", 12) 会执行 clickCallback('1212', 12, undefined)
     *  @param function  JS 函数名，为空时不做任何事
     *  @param arguments 传给函数的参数
     */
    public static void callJs(final String function, final Object... arguments) {
                if (null == function || function.isEmpty()) {
                    return;
                }


                String script = function + "(";
                for (Object argument : arguments) {
                    // 字符串参数加单引号并转义反斜杠、单引号和换行，其它参数用 String.valueOf()（null 传为 null）
                    if (argument instanceof String) {
                        // Backslashes are escaped first so the added escapes are not doubled, e.g.
                        // it's becomes 'it\'s'.
                        script += "'" + argument.toString().replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r") + "', ";}
                    else {
                        script += String.valueOf(argument) + ", ";}
                }
                // Closes the trailing ", "; with no arguments, f becomes f(undefined).
                script += "undefined)";
                ///在这里自动加上 "undefined"
                JsBridge.evalJs(script);

    }

    public static void logError(String text) {

        //////打印值调试用
         Log.e("@.@", text);
    }

}
