/*
 * Lets the customer sign with a finger and returns the signature as a saved image file. onCreate
 * fills the pad frame with a SignatureView and sends Clear and Save clicks to onClick. Clear
 * resets the view's path. Save checks the view's empty flag, and only when something was drawn
 * does saveSignature render the view into a bitmap, write it to a file and finish with its path.
 * All stroke state lives in the view's single Path.
 */
package ntl.rac.driverapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.utils.UIUtils;

/**
 * Customer signature pad. Save writes the drawing as a PNG in the app's files and returns its path
 * as {@link AppConstants#EXTRA_ARGUMENT_VALUE}.
 */
public class SignatureActivity extends BaseActivity implements View.OnClickListener {

    private SignatureView mSignatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // The view is built in code rather than inflated, so the layout only provides the frame it
        // fills.
        mSignatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.activity_signature_pad)).addView(mSignatureView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.activity_signature_clear_button).setOnClickListener(this);
        findViewById(R.id.activity_signature_save_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_signature_clear_button:
                mSignatureView.clear();
                break;
            case R.id.activity_signature_save_button:
                // Empty means no ACTION_DOWN since creation or the last clear, so even a single
                // tap counts as signed.
                if (mSignatureView.isEmpty()) {
                    UIUtils.displayToast("Please sign", this);
                } else {
                    saveSignature();
                }
                break;
        }
    }

    private void saveSignature() {
        // A view that has not been laid out has no size; a bitmap needs at least 1 x 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mSignatureView.getWidth()),
                Math.max(1, mSignatureView.getHeight()), Bitmap.Config.ARGB_8888);
        // draw paints the white background and then the path, so the image has a white background,
        // not a transparent one.
        mSignatureView.draw(new Canvas(bitmap));
        // The timestamp gives each save a new file, and earlier files are kept; the contents are
        // always PNG whatever AppConstants.IMAGE_FORMAT holds.
        File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + AppConstants.IMAGE_FORMAT);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the activity stays open and sets no result, so the user can try
            // again.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(AppConstants.EXTRA_ARGUMENT_VALUE, file.getAbsolutePath());
        // The caller receives RESULT_OK with the absolute path in its activity result.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Draws the touch strokes in black on white.
     */
    static class SignatureView extends View {

        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set false on the first touch down and reset to true only by clear.
         */
        private boolean mEmpty = true;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // Converts 4 dp to pixels; for example, a density of 2 gives an 8 px stroke.
            mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch down starts a new sub-path, so separate strokes are not joined by
                    // a line.
                    mPath.moveTo(event.getX(), event.getY());
                    mEmpty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // UP also adds a point, so the stroke reaches the spot where the finger
                    // lifted.
                    mPath.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Any other action, for example a cancel, is not consumed and causes no
                    // redraw.
                    return false;
            }
            // invalidate leads to onDraw, which redraws the whole path each time.
            invalidate();
            return true;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        boolean isEmpty() {
            return mEmpty;
        }
    }
}
