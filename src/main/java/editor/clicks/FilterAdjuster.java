package editor.clicks;

import c.a.a.a.a.a0;
import c.a.a.a.a.d0;
import c.a.a.a.a.d_2;
import c.a.a.a.a.f0;
import c.a.a.a.a.f1;
import c.a.a.a.a.g;
import c.a.a.a.a.g1;
import c.a.a.a.a.l0;
import c.a.a.a.a.m;
import c.a.a.a.a.o0;
import c.a.a.a.a.q;
import c.a.a.a.a.q0;
import c.a.a.a.a.r0;
import c.a.a.a.a.s;
import c.a.a.a.a.s0;
import c.a.a.a.a.u;
import c.a.a.a.a.v;
import c.a.a.a.a.v0;
import c.a.a.a.a.x0;
import c.a.a.a.a.y0;
import c.a.a.a.a.z0;

/**
 * Wraps one filter and turns a 0-100 progress value into that filter's parameters. The mapping is
 * chosen by the filter's runtime class.
 */
public class FilterAdjuster {

    public final Adjuster<? extends v> adjuster;

    /**
     * The checks run in order and the first matching instanceof wins, so a subclass must be tested
     * before its superclass. A filter of any other class leaves adjuster null, and later apply
     * calls do nothing.
     */
    public FilterAdjuster(v filter) {
        if (filter instanceof y0) {
            adjuster = new ExposureAdjuster();
        } else if (filter instanceof x0) {
            adjuster = new GammaAdjuster();
        } else if (filter instanceof m) {
            adjuster = new SaturationAdjuster();
        } else if (filter instanceof a0) {
            adjuster = new PowerAdjuster();
        } else if (filter instanceof g) {
            adjuster = new OffsetAdjuster();
        } else if (filter instanceof z0) {
            adjuster = new GroupAdjuster();
        } else if (filter instanceof d_2) {
            adjuster = new ReduceLevelAdjuster();
        } else if (filter instanceof s) {
            adjuster = new ScaleFactorAdjuster();
        } else if (filter instanceof f0) {
            adjuster = new AngleAdjuster();
        } else if (filter instanceof r0) {
            adjuster = new RadiusAdjuster();
        } else if (filter instanceof q0) {
            adjuster = new SmoothnessAdjuster();
        } else if (filter instanceof v0) {
            adjuster = new ScaleAdjuster();
        } else if (filter instanceof u) {
            adjuster = new ShiftOffsetAdjuster();
        } else if (filter instanceof d0) {
            adjuster = new DualFactorAdjuster();
        } else if (filter instanceof l0) {
            adjuster = new FilterStrengthAdjuster();
        } else if (filter instanceof o0) {
            adjuster = new StrengthAdjuster();
        } else if (filter instanceof s0) {
            adjuster = new ConditionalAdjuster();
        } else if (filter instanceof g1) {
            adjuster = new ShiftAdjuster();
        } else if (filter instanceof f1) {
            adjuster = new CurveAdjuster();
        } else if (filter instanceof q) {
            adjuster = new ScaledPairAdjuster();
        } else {
            adjuster = null;
        }
        if (adjuster != null) {
            // The branch above chose the adjuster for this filter's class, so the field typed by
            // that class receives a matching object.
            @SuppressWarnings("unchecked")
            Adjuster<v> adj = (Adjuster<v>) adjuster;
            adj.filter = filter;
        }
    }

    /**
     * Set the progress value (between 0 and 100)
     */
    public void apply(int value) {
        if (adjuster != null) {
            adjuster.apply(value);
        }
    }

    /**
     * This is an inner class, so each adjuster keeps a reference to its enclosing FilterAdjuster.
     * filter is null until the enclosing constructor assigns it.
     */
    public abstract class Adjuster<T extends v> {
        public T filter;

        public abstract void apply(int value);

        /**
         * Maps 0-100 linearly onto min..max in float arithmetic. For example, scale(25, -4, 4) =
         * 8*25/100 - 4 = -2. The input is not clamped, so 150 gives a value past max.
         */
        public float scale(int value, float min, float max) {
            return ((max - min) * value) / 100 + min;
        }
    }

    public class ExposureAdjuster extends Adjuster<y0> {
        @Override
        public void apply(int value) {
            float valScaled = scale(value, -4f, 4f);
            filter.a(valScaled);
        }
    }

    public class ReduceLevelAdjuster extends Adjuster<d_2> {
        /**
         * Set the progress value (between 0 and 100)
         */
        @Override
        public void apply(int level) {
            filter.a(scale(level, 0.0f, 5.0f));
        }
    }

    public class OffsetAdjuster extends Adjuster<g> {
        @Override
        public void apply(int value) {

            // The adjusters below share a pattern: the field is stored before the call, and the
            // call gets it along with the untouched partner field. Here 50 maps to 0.
            filter.l = scale(value, -1f, 1f);

            filter.a(filter.k , filter.l);
        }
    }

    public class AngleAdjuster extends Adjuster<f0> {
        @Override
        public void apply(int value) {
            float valScaled = scale(value, 0.0f, 360.0f);

            filter.a(valScaled);
        }
    }

    public class ScaleFactorAdjuster extends Adjuster<s> {
        /**
         * Set the progress value (between 0 and 100)
         */
        @Override
        public void apply(int value) {
            float scaled = scale(value, 0.0f, 4.0f);
            filter.b(scaled);
        }
    }

    public class GroupAdjuster extends Adjuster<z0> {
        @Override
        public void apply(int value) {
            // Only the element at index 1 of k is adjusted. k needs at least two entries, and that
            // element must be a d_2 or the cast throws ClassCastException.
            float valScaled = scale(value, 0.0f, 5.0f);
            ((d_2) filter.k.get(1)).a(valScaled);
        }
    }

    public class ScaledPairAdjuster extends Adjuster<q> {
        @Override
        public void apply(int value) {
            filter.q = scale(value, 0.0f, 1.0f);
            filter.a(filter.p, filter.q);
        }
    }
    public class GammaAdjuster extends Adjuster<x0> {
        @Override
        public void apply(int value) {
            filter.k = scale(value, 0.0f, 2.0f);
            filter.a(filter.n, filter.k);
        }
    }

    public class PowerAdjuster extends Adjuster<a0> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, 0.0f, 3.0f);
            filter.a(filter.k, filter.l);
        }
    }

    public class ShiftAdjuster extends Adjuster<g1> {
        @Override
        public void apply(int value) {
            // 0 gives 2000, 50 gives 5000 and 100 gives 8000.
            float valScaled = scale(value, 2000f, 8000f);
            filter.a(valScaled);
        }
    }
    public class ShiftOffsetAdjuster extends Adjuster<u> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, -10f, 10f);

            filter.a(filter.k, filter.l);
        }
    }

    public class DualFactorAdjuster extends Adjuster<d0> {
        @Override
        public void apply(int value) {
            // The same value drives both pairs, so l and n always end up equal.
            filter.l = scale(value, 0.0f, 1.0f);
            filter.a(filter.k, filter.l);
            filter.n = scale(value, 0.0f, 1.0f);
            filter.a(filter.m, filter.n);
        }
    }

    public class FilterStrengthAdjuster extends Adjuster<l0> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, 0.0f, 1.0f);
            filter.a(filter.k, filter.l);
        }
    }

    public class StrengthAdjuster extends Adjuster<o0> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, 0.0f, 1.0f);
            filter.a(filter.k, filter.l);
        }
    }

    public class SaturationAdjuster extends Adjuster<m> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, 0.0f, 2.0f);
            filter.a(filter.k, filter.l);
        }
    }

    public class ConditionalAdjuster extends Adjuster<s0> {
        @Override
        public void apply(int value) {
            // l is stored even when q is false, but it is only passed to a while q is true.
            filter.l = scale(value, 0.0f, 1.0f);
            if (filter.q)
                filter.a(filter.k, filter.l);
        }
    }

    public class RadiusAdjuster extends Adjuster<r0> {
        @Override
        public void apply(int value) {
            // This uses truncating integer arithmetic. 0 gives 1, 50 gives 25 (2450/100 = 24, plus
            // 1) and 100 gives 50, so the value never drops below 1.
            filter.l = (value * 49 / 100) + 1;
            filter.a(filter.k, (float) filter.l);
        }
    }

    public class SmoothnessAdjuster extends Adjuster<q0> {
        @Override
        public void apply(int value) {
            // The lower bound is 1, not 0: progress 0 gives 1 and 100 gives 100.
            filter.m = scale(value, 1.0f, 100.0f);
            filter.a(filter.n, filter.m);
        }
    }

    public class ScaleAdjuster extends Adjuster<v0> {
        @Override
        public void apply(int value) {
            filter.l = scale(value, 0.0f, 2.0f);
            filter.a(filter.k, filter.l);
        }
    }


    public class CurveAdjuster extends Adjuster<f1> {

        @Override
        public void apply(int step) {
            filter.p = scale(step, 0.0f, 1.0f);
            filter.a(filter.o, filter.p);
        }
    }

}
