package chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The statistics chart's bar renderer: each bar is drawn with its top corners rounded by
 * cornerRadius pixels.
 */
class RoundedBarChartRenderer(chart: BarChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    BarChartRenderer(chart, animator, viewPortHandler) {

    var cornerRadius = 0

    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        val r = cornerRadius.toFloat()
        val path = Path()
        path.addRoundRect(bar, floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f), Path.Direction.CW)
        c.drawPath(path, paint)
    }
}
