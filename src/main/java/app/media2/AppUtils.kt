/*
 * Collects stateless helpers used around media playback. They read a currency name from the
 * currency JSON cached in SharedPreferences, find the Activity behind a possibly wrapped Context
 * to reach its Window or orientation, look up LinkedHashMap entries by position, pass errors to
 * the thread's uncaught-exception handler, save playback position per URL and format millisecond
 * durations. Both currency methods read the "CurrencyJson" preference and parse it again on each
 * call. getWindow2 and setActivityOrientation try getAppCompatActivity before getActivity, and
 * getIndexedValue relies on getValueAt.
 */
package app.media2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import app.jalrinia.TextFormatter
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.models.Currency
import com.dravemex.utils.ResponseParser
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.MissingBackpressureException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.util.ArrayList
import java.util.Formatter
import java.util.LinkedHashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import player.ApiConfig

object AppUtils {
    /**
     * 根据ID获取货币名称
     * @param id 货币ID
     * @return 货币名称
     */
    @JvmStatic
    fun getCurrencyName(id: Int): String {
        // Reads and parses the cached currency JSON on every call, so no state is kept between
        // calls; a malformed entry lands in the JSONException branch and the method returns an
        // empty string.
        val currencyData = SharedPreferencesHelper.getInstance().getString("CurrencyJson", "")
        val currencyList = ArrayList<Currency>()
        try {
            currencyList.addAll(
                ResponseParser.parseCurrencyData(
                    JSONObject(
                        currencyData
                    )
                ).data
            )
            for (i in currencyList.indices) {
                if (id == currencyList[i].id) {
                    // The first currency whose id matches wins; Arabic locales get nameAr, any
                    // other language gets nameEn, and an id with no match falls through to the
                    // empty result.
                    return if (Locale.getDefault().language == "ar") {
                        currencyList[i].nameAr
                    } else {
                        currencyList[i].nameEn
                    }
                }
            }
        } catch (e: JSONException) {
        }
        return ""
    }

    /**
     * 获取AppCompatActivity实例
     * @param context 上下文环境
     * @return AppCompatActivity实例
     */
    fun getAppCompatActivity(context: Context?): AppCompatActivity? {
        // Unwraps only androidx ContextThemeWrapper layers, so a context inside another
        // ContextWrapper type returns null here even when getActivity would find its Activity.
        if (context == null) {
            return null
        } else if (context is AppCompatActivity) {
            return context
        } else if (context is ContextThemeWrapper) {
            return getAppCompatActivity(context.baseContext)
        }
        return null
    }

    /**
     * 根据索引获取Map中的值
     * @param map 数据源Map
     * @param index 索引位置
     * @return 对应索引的值
     */
    fun getIndexedValue(map: LinkedHashMap<*, *>, index: Int): String? {
        // Both branches call getValueAt the same way, so the result is the value at
        // insertion-order position index whatever the map size.
        return if (map.size == 1) {
            getValueAt(map, index)
        } else {
            getValueAt(map, index)
        }
    }

    /**
     * 获取默认货币名称
     * @return 默认货币名称
     */
    fun getDefaultCurrencyName(): String {
        val currencyData = SharedPreferencesHelper.getInstance().getString("CurrencyJson", "")
        val currencyList = ArrayList<Currency>()
        try {
            currencyList.addAll(
                ResponseParser.parseCurrencyData(
                    JSONObject(
                        currencyData
                    )
                ).data
            )
        } catch (e: JSONException) {
            return ""
        }
        // The first parsed entry is treated as the default; an empty list gives an empty string.
        return when {
            currencyList.isNotEmpty() -> {
                if (TextFormatter.isLanguage("ar")) {
                    currencyList[0].nameAr
                } else {
                    currencyList[0].nameEn
                }
            }
            else -> ""
        }
    }

    /**
     * 获取Map指定位置的key
     * @param map 数据源Map
     * @param position 位置索引
     * @return 指定位置的key
     */
    @JvmStatic
    fun getKeyAt(map: LinkedHashMap<*, *>, position: Int): String? {
        // Walks keys in insertion order, so cost grows with position; for keys a, b, position 1
        // returns "b", while a negative or too large position returns null.
        var currentIndex = 0
        for (key in map.keys) {
            if (currentIndex == position) {
                return key.toString()
            }
            currentIndex++
        }
        return null
    }

    /**
     * 获取Map指定位置的值
     * @param map 数据源Map
     * @param index 位置索引
     * @return 指定位置的值
     */
    fun getValueAt(map: LinkedHashMap<*, *>, index: Int): String? {
        var currentIndex = 0
        for (key in map.keys) {
            if (currentIndex == index) {
                // The value is cast to String?, so a non-String value throws ClassCastException
                // instead of returning null.
                return map[key] as String?
            }
            currentIndex++
        }
        return null
    }

    /**
     * 获取Context的Window实例
     * @param context 上下文环境
     * @return Window实例
     */
    fun getWindow2(context: Context): Window {
        // If neither lookup finds an Activity, the !! throws NullPointerException, so callers must
        // pass a context backed by an Activity.
        return if (getAppCompatActivity(context) != null) {
            getAppCompatActivity(context)!!.window
        } else {
            getActivity(context)!!.window
        }
    }

    /**
     * 将异常交给当前线程的未捕获异常处理器
     * @param t 要处理的异常
     */
    @JvmStatic
    fun rethrowUncaught(t: Throwable?) {
        val rxError = when {
            // Null becomes a NullPointerException, the listed RxJava and runtime exception types
            // pass through unchanged, and anything else is wrapped in UndeliverableException.
            t == null -> ExceptionHelper.createNullPointerException("onError called with a null Throwable.")
            t is OnErrorNotImplementedException -> t
            t is MissingBackpressureException -> t
            t is IllegalStateException -> t
            t is NullPointerException -> t
            t is IllegalArgumentException -> t
            t is CompositeException -> t
            else -> UndeliverableException(t)
        }
        rxError.printStackTrace()
        val currentThread = Thread.currentThread()
        val uncaughtExceptionHandler = currentThread.uncaughtExceptionHandler
        // Passing the error to the thread's handler instead of throwing sends it to whatever crash
        // handling the process has installed, whoever the caller is.
        uncaughtExceptionHandler.uncaughtException(currentThread, rxError)
    }

    /**
     * 保存播放进度到SharedPreferences
     * @param context 上下文环境
     * @param position 播放位置
     * @param url 视频URL
     */
    fun saveProgress(context: Context, position: Int, url: String) {
        // When the global ApiConfig flag is off, nothing is logged or stored.
        if (!ApiConfig.saveProgressState) {
            return
        }
        Log.i("JiaoZiVideoPlayer", "saveProgress: $position")
        val editor = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit()
        // Progress is keyed by the full URL, so the same video under a different URL is stored
        // separately; apply writes asynchronously.
        editor.putInt(url, position)
        editor.apply()
    }

    /**
     * 获取Context对应的Activity实例
     * @param context 上下文环境
     * @return Activity实例
     */
    fun getActivity(context: Context?): Activity? {
        return when {
            context == null -> null
            context is Activity -> context
            context is ContextWrapper -> getActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * 设置Activity的方向
     * @param orientation 屏幕方向
     * @param context 上下文环境
     */
    fun setActivityOrientation(orientation: Int, context: Context) {
        try {
            if (getAppCompatActivity(context) != null) {
                getAppCompatActivity(context)!!.requestedOrientation = orientation
            } else {
                // If no Activity is found, the NullPointerException is caught below and the
                // orientation change is silently skipped.
                getActivity(context)!!.requestedOrientation = orientation
            }
        } catch (_: Exception) {
            // 忽略异常
        }
    }

    /**
     * 格式化时长显示
     * @param duration 时长（毫秒）
     * @return 格式化后的时长字符串
     */
    fun formatDuration(duration: Int): String {
        // Non-positive durations and those of 86400000 ms or more show as 00:00.
        if (duration <= 0 || duration >= 86400000) {
            return "00:00"
        }
        val time = duration / 1000
        val seconds = time % 60
        val minutes = time / 60 % 60
        // Example: 3725000 ms gives time 3725, seconds 5, minutes 2 and hours 1, and prints
        // 1:02:05; 65000 ms has no hours and prints 01:05.
        val hours = time / 3600
        val stringBuilder = StringBuilder()
        val mFormatter = Formatter(stringBuilder, Locale.getDefault())
        return if (hours > 0) {
            mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            mFormatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
