package app.dialog

import android.graphics.Bitmap
import android.graphics.Color
import app.timer.CouponCountDownTimer
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** The loyalty [code] as a QR code image. */
internal fun renderCodeBitmap(viewModel: CouponViewModel, code: String): Bitmap {
    val size = 512
    // A 512 by 512 module matrix, so every pixel below maps to one cell.
    val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size)
    // Row-major: index it is x = it % size, y = it / size. For example, 513 is x 1, y 1.
    val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

/** Starts the countdown of the code's [timeout] seconds, after which a new code is loaded. */
internal fun runCountdown(viewModel: CouponViewModel, timeout: Int) {
    // The model holds the running timer, and it is started as soon as it is set.
    viewModel.countDownTimer = CouponCountDownTimer(viewModel, timeout).also { it.start() }
}
