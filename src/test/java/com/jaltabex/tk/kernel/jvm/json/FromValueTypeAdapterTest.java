package com.jaltabex.tk.kernel.jvm.json;

import static org.junit.Assert.assertEquals;

import com.jaltabex.tk.kernel.annotation.FromValue;
import com.jaltabex.tk.kernel.jvm.IValue;

import org.junit.Test;

/**
 * json-enums whose FromValue function takes a boxed number or a short read back from their value.
 */
public class FromValueTypeAdapterTest {

    enum Boxed implements IValue<Integer> {
        A, B;

        @Override
        public Integer toValue() {
            return ordinal();
        }

        @FromValue
        static Boxed from(Integer v) {
            return values()[v];
        }
    }

    enum Small implements IValue<Short> {
        A, B;

        @Override
        public Short toValue() {
            return (short) ordinal();
        }

        @FromValue
        static Small from(short v) {
            return values()[v];
        }
    }

    @Test
    public void boxedAndShortValuesAreRead() {
        GsonImp json = new GsonImp();
        assertEquals(Boxed.B, json.parse(json.stringify(Boxed.B), Boxed.class));
        assertEquals(Small.B, json.parse(json.stringify(Small.B), Small.class));
    }
}
