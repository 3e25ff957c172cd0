// Stand-in for the complex-number class that LadderFilterDesigner uses under this short name. It
// hands every operation on to Apache Commons Math's Complex; values are immutable.
package org.apache.a.a.a;

import org.apache.commons.math3.complex.Complex;

public class a {
    private final Complex value;

    public a(double real, double imaginary) {
        this(new Complex(real, imaginary));
    }

    private a(Complex value) {
        this.value = value;
    }

    /** this + other */
    public a a(a other) {
        return new a(value.add(other.value));
    }

    /** this * factor */
    public a a(double factor) {
        return new a(value.multiply(factor));
    }

    /** |this| */
    public double a() {
        return value.abs();
    }

    /** this / other */
    public a b(a other) {
        return new a(value.divide(other.value));
    }

    /** this * other */
    public a c(a other) {
        return new a(value.multiply(other.value));
    }

    /** this - other */
    public a d(a other) {
        return new a(value.subtract(other.value));
    }
}
