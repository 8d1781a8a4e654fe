package editor.clicks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;

import editor.clicks.presets.PresetFilter1;
import editor.clicks.presets.PresetFilter2;
import editor.clicks.presets.PresetFilter3;
import editor.clicks.presets.PresetFilter4;
import editor.clicks.presets.PresetFilter5;
import editor.clicks.presets.PresetFilter6;
import editor.clicks.presets.PresetFilter7;
import editor.clicks.presets.PresetFilter8;
import editor.clicks.presets.PresetFilter9;
import editor.clicks.presets.PresetFilter10;
import editor.clicks.presets.PresetFilter11;
import editor.clicks.presets.PresetFilter12;
import editor.clicks.presets.PresetFilter13;
import editor.clicks.presets.PresetFilter14;
import editor.clicks.presets.PresetFilter15;
import editor.clicks.presets.PresetFilter16;
import editor.clicks.presets.PresetFilter17;
import editor.tools.FilterTools;

import c.a.a.a.a.a1;
import c.a.a.a.a.b1;
import c.a.a.a.a.c1;
import c.a.a.a.a.c_2;
import c.a.a.a.a.d1;
import c.a.a.a.a.e0;
import c.a.a.a.a.e_2;
import c.a.a.a.a.f;
import c.a.a.a.a.f1;
import c.a.a.a.a.g0;
import c.a.a.a.a.g1;
import c.a.a.a.a.k;
import c.a.a.a.a.l0;
import c.a.a.a.a.m0;
import c.a.a.a.a.n0;
import c.a.a.a.a.o0;
import c.a.a.a.a.p0;
import c.a.a.a.a.q0;
import c.a.a.a.a.r0;
import c.a.a.a.a.s0;
import c.a.a.a.a.u0;
import c.a.a.a.a.v0;
import c.a.a.a.a.w0;
import c.a.a.a.a.x0;
import c.a.a.a.a.y0;
import c.a.a.a.a.z0;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * On click, builds the filter for one list position and installs it unless one of the same class
 * is already active. It then sets a starting strength chosen by display name.
 */
public class FilterClickListener implements View.OnClickListener {

    public final FilterAdapter adapter;
    public final int position;

    public FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FilterCallback listener = adapter.listener;
        Context context = adapter.context;

        c.a.a.a.a.v filter = null;

        // Cases follow the declaration order of the FilterType constants, so reordering or
        // inserting constants changes which filter each position builds. An ordinal without a case
        // throws IllegalStateException.
        switch (FilterTools.filterStore.filters.get(position).ordinal()) {

            case 0:
                filter = new c.a.a.a.a.m(2.0f);
                break;
            case 1:
                filter = new c.a.a.a.a.b0();
                break;
            case 2:
                y0 brightnessFilter = new y0();
                brightnessFilter.a(2.0f);
                filter = brightnessFilter;
                break;
            case 3:
                filter = new x0();
                break;
            case 4:
                filter = new z0();
                break;
            case 5:
                c_2 toonFilter = new c_2();
                // q is filled before x is constructed, because x is given q as an argument.
                toonFilter.q = new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f};
                toonFilter.a(new c.a.a.a.a.x(toonFilter, toonFilter.r, toonFilter.q));
                filter = toonFilter;
                break;
            case 6:
                List<c.a.a.a.a.v> filters = new LinkedList<>();
                filters.add(new c.a.a.a.a.m(1.2f));
                filters.add(new c.a.a.a.a.p());
                filters.add(new c.a.a.a.a.b0());
                filter = new c.a.a.a.a.z(filters);
                break;
            case 7:
                filter = new c.a.a.a.a.s();
                break;
            case 8:
                filter = new r0();
                break;
            case 9:
                filter = new c.a.a.a.a.a0(2f);
                break;
            case 10:
                filter = new c.a.a.a.a.g(1.5f);
                break;
            case 11:
                filter = new c.a.a.a.a.l();
                break;
            case 12:
                filter = new c.a.a.a.a.f0(90.0f);
                break;
            case 13:
                filter = new q0();
                break;
            case 14:
                filter = new v0(1.0f);
                break;
            case 15:
                filter = new c.a.a.a.a.u(0f);
                break;
            case 16:
                filter = new c.a.a.a.a.d0(0f, 1.0f);
                break;
            case 17:
                float[] mixColor = new float[]{0.6f, 0.45f, 0.3f, 1.0f};
                filter = new l0(1.0f, mixColor);
                break;
            case 18:
                filter = new o0(1.0f);
                break;
            case 19:
                filter = new s0(1.0f, 1.0f, 1.0f);
                break;
            case 20:
                filter = new g1(5000.0f, 0.0f);
                break;
            case 21:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
                filter = new f1(centerPoint, vignetteColor, 0.3f, 0.75f);
                break;
            case 22:
                d1 toneCurveFilter = new d1();
                InputStream is = context.getResources().openRawResource(R.raw.tone_cuver_sample);
                try {
                    // The first value read is discarded; the second gives the number of curves.
                    toneCurveFilter.a(is);
                    int curves = toneCurveFilter.a(is);
                    List<PointF[]> pointArrays = new ArrayList<>(curves);
                    for (short n = 0; n < curves; n++) {
                        final int pointCount = toneCurveFilter.a(is);
                        final PointF[] pointArray = new PointF[pointCount];
                        for (int p = 0; p < pointCount; p++) {
                            // each point is stored as y then x, in the 0-255 range
                            float y = toneCurveFilter.a(is);
                            float x = toneCurveFilter.a(is);
                            // 0.003921569 is 1/255, so a stored 255 becomes 1.0 and 0 stays 0.
                            pointArray[p] = new PointF(x * 0.003921569f, y * 0.003921569f);
                        }
                        pointArrays.add(pointArray);
                    }
                    is.close();
                    // Only the first four curves are used. A file with fewer than four throws
                    // IndexOutOfBoundsException, which the catch below does not handle.
                    toneCurveFilter.m = pointArrays.get(0);
                    toneCurveFilter.n = pointArrays.get(1);
                    toneCurveFilter.o = pointArrays.get(2);
                    toneCurveFilter.p = pointArrays.get(3);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                filter = toneCurveFilter;
                break;
            case 23:
                filter = FilterTools.createFilter(context, c.a.a.a.a.j.class);
                break;
            case 24:
                filter = FilterTools.createFilter(context, k.class);
                break;
            case 25:
                filter = FilterTools.createFilter(context, c.a.a.a.a.n.class);
                break;
            case 26:
                filter = FilterTools.createFilter(context, c.a.a.a.a.o.class);
                break;
            case 27:
                filter = FilterTools.createFilter(context, c.a.a.a.a.q.class);
                break;
            case 28:
                filter = FilterTools.createFilter(context, c.a.a.a.a.t.class);
                break;
            case 29:
                filter = FilterTools.createFilter(context, b1.class);
                break;
            case 30:
                filter = FilterTools.createFilter(context, c.a.a.a.a.c0.class);
                break;
            case 31:
                filter = FilterTools.createFilter(context, g0.class);
                break;
            case 32:
                filter = FilterTools.createFilter(context, e_2.class);
                break;
            case 33:
                filter = FilterTools.createFilter(context, c.a.a.a.a.r.class);
                break;
            case 34:
                filter = FilterTools.createFilter(context, m0.class);
                break;
            case 35:
                filter = FilterTools.createFilter(context, p0.class);
                break;
            case 36:
                filter = FilterTools.createFilter(context, w0.class);
                break;
            case 37:
                filter = FilterTools.createFilter(context, f.class);
                break;
            case 38:
                filter = FilterTools.createFilter(context, c.a.a.a.a.i.class);
                break;
            case 39:
                filter = FilterTools.createFilter(context, e0.class);
                break;
            case 40:
                filter = FilterTools.createFilter(context, u0.class);
                break;
            case 41:
                filter = FilterTools.createFilter(context, c.a.a.a.a.j0.class);
                break;
            case 42:
                filter = FilterTools.createFilter(context, c.a.a.a.a.h0.class);
                break;
            case 43:
                filter = FilterTools.createFilter(context, a1.class);
                break;
            case 44:
                filter = FilterTools.createFilter(context, c1.class);
                break;
            case 45:
                filter = FilterTools.createFilter(context, c.a.a.a.a.h.class);
                break;
            case 46:
                filter = FilterTools.createFilter(context, n0.class);
                break;
            case 47:
                c.a.a.a.a.i0 lookUpFilter = new c.a.a.a.a.i0();
                // The lookup bitmap is decoded again on every click.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup);
                lookUpFilter.a(bitmap);
                filter = lookUpFilter;
                break;
            case 48:
                filter = new PresetFilter1(context);
                break;
            case 49:
                filter = new PresetFilter2(context);
                break;
            case 50:
                filter = new PresetFilter3(context);
                break;
            case 51:
                filter = new PresetFilter4(context);
                break;
            case 52:
                filter = new PresetFilter5(context);
                break;
            case 53:
                filter = new PresetFilter6(context);
                break;
            case 54:
                filter = new PresetFilter7(context);
                break;
            case 55:
                filter = new PresetFilter8(context);
                break;
            case 56:
                filter = new PresetFilter9(context);
                break;
            case 57:
                filter = new PresetFilter10(context);
                break;
            case 58:
                filter = new PresetFilter11(context);
                break;
            case 59:
                filter = new PresetFilter12(context);
                break;
            case 60:
                filter = new PresetFilter13(context);
                break;
            case 61:
                filter = new PresetFilter14(context);
                break;
            case 62:
                filter = new PresetFilter15(context);
                break;
            case 63:
                filter = new PresetFilter16(context);
                break;
            case 64:
                filter = new PresetFilter17(context);
                break;
            default:
                throw new IllegalStateException("No filter of that type!");

        }

        // The callback must be an ImageEditor_Activity.FilterPanel.SelectionCallback; any other
        // FilterCallback throws ClassCastException here.
        ImageEditor_Activity activity = ((ImageEditor_Activity.FilterPanel.SelectionCallback) listener).outer.editor;

        // Tapping a filter whose class is already active drops the new instance and keeps the
        // current filter and its FilterAdjuster.
        if (activity.overlayHelper == null || (filter != null && !activity.overlayHelper.getClass().equals(filter.getClass()))) {
            activity.overlayHelper = filter;

            ImageEditor_Activity.gpuImageView.setFilter(activity.overlayHelper);
            ImageEditor_Activity.effectHelper = new FilterAdjuster(activity.overlayHelper);
        }

        // Renders the newly set filter before its starting value is applied.
        ImageEditor_Activity.gpuImageView.requestRender();

        // effectHelper can hold a null adjuster for filter classes it does not cover, and apply
        // then does nothing.
        if (ImageEditor_Activity.effectHelper != null)
        {
            String filterName = adapter.names.get(position);

            // The starting progress depends on the exact display name at this position, not on the
            // filter type, and unlisted names start at 0. Each value then passes through the
            // adjuster's own scale range.
            switch (filterName)
            {
                case "Sharpness":
                    ImageEditor_Activity.effectHelper.apply(40);
                    break;
                case "Brightness":
                    ImageEditor_Activity.effectHelper.apply(65);
                    break;
                case "Contrast":
                case "Sepia":
                case "Sobel Edge Detection":
                case "Monochrome":
                case "Saturation":
                    ImageEditor_Activity.effectHelper.apply(100);
                    break;
                case "Hue":
                case "Gamma":
                case "Exposure":
                case "Vignette":
                    ImageEditor_Activity.effectHelper.apply(50);
                    break;
                default:
                    ImageEditor_Activity.effectHelper.apply(0);
                    break;
            }
        }

        // Renders again so that the starting value shows.
        ImageEditor_Activity.gpuImageView.requestRender();
    }
}
