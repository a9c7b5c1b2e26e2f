package com.tortaria.logmx.business;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a manager URL; a manager gives a template and the registry fills a copy of
 * it from the URL the user typed.
 */
public final class LogURL implements Cloneable {

    private Map<String, LogURLParameter> parameters = new LinkedHashMap<String, LogURLParameter>();

    public LogURL(LogURLParameter... params) {
        for (LogURLParameter p : params) {
            parameters.put(p.getName(), p);
        }
    }

    /** The parameter of that name, or null. */
    public LogURLParameter getParameter(String name) {
        return parameters.get(name);
    }

    /** Value of a parameter, or null. */
    public Object getValue(String name) {
        LogURLParameter p = parameters.get(name);
        return p == null ? null : p.getValue();
    }

    @Override
    public Object clone() {
        LogURL copy = new LogURL();
        for (LogURLParameter p : parameters.values()) {
            copy.parameters.put(p.getName(), p.clone());
        }
        return copy;
    }
}
