package com.zennora.open.sec;

import java.util.List;

public final class RealInterceptorChain implements InterceptorChain {

    private final List<Interceptor> _interceptors;
    private final int _index;

    public RealInterceptorChain(List<Interceptor> interceptors, int index)
    {
        _interceptors = interceptors;
        _index = index;
    }

    @Override
    public final Response process()
    {
        // Running past the last interceptor yields null, so every interceptor must accept a null
        // Response from process().
        if (_index >= _interceptors.size()) return null;
        // Each step gets a new chain one position ahead that shares the same list.
        InterceptorChain chain = new RealInterceptorChain(_interceptors, _index + 1);
        return _interceptors.get(_index).intercept(chain);
    }

}
