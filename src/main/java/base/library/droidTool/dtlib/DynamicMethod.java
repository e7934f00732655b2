/*
 * Finds a public method on an object by name, parameter count and argument types, then calls it.
 * Before the call, numeric arguments are converted to the exact numeric type of each parameter.
 * findMethod picks the method, using accepts for each argument, and convert then adapts the
 * arguments. Both rely on wrap, because a primitive parameter type must be turned into its boxed
 * class before values can be tested against it.
 */
package base.library.droidTool.dtlib;

import java.lang.reflect.Method;

import base.library.droidTool.DroidTool;

/**
 * Calls a public method by name, so shared setters and getters can be applied to any model.
 */
public class DynamicMethod {
    DroidTool dt;

    public DynamicMethod(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Invokes the public method (declared or inherited) of target with this name and number of
     * parameters, and returns its result boxed, or null for a void method. The name is matched
     * exactly. Numbers are converted to the parameter's numeric type.
     * When no such method exists or the call fails, it returns null without throwing.
     */
    public Object executeMethod(Object target, String methodName, Object... args) {
        if (target == null || methodName == null) {
            return null;
        }
        // A call such as executeMethod(x, "m", (Object[]) null) arrives with a null array; it is
        // treated as no arguments.
        Object[] params = args == null ? new Object[0] : args;
        Method method = findMethod(target, methodName, params);
        if (method == null) {
            return null;
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            Object[] converted = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                converted[i] = convert(params[i], types[i]);
            }
            return method.invoke(target, converted);
        } catch (Exception e) {
            return null;
        }
    }

    private Method findMethod(Object target, String methodName, Object[] params) {
        // getMethods returns methods in no fixed order, so when two overloads with the same arity
        // both accept the arguments, the one found first is called.
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != params.length) {
                continue;
            }
            boolean accepts = true;
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                if (!accepts(types[i], params[i])) {
                    accepts = false;
                    break;
                }
            }
            if (accepts) {
                return method;
            }
        }
        return null;
    }

    /**
     * A null value fits any reference parameter but no primitive one. For example, null matches
     * setName(String) but not setAge(int).
     */
    private boolean accepts(Class<?> type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        if (wrap(type).isInstance(value)) {
            return true;
        }
        // Any Number fits any numeric parameter, including a narrower one, but never a boolean or
        // char parameter.
        return value instanceof Number && isNumeric(type);
    }

    /**
     * Narrowing keeps the low bits, as the Number methods do. For example, 5L becomes Integer 5
     * for setAge(int), and 300 becomes byte 44.
     */
    private Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number) || wrap(type).isInstance(value)) {
            return value;
        }
        Number number = (Number) value;
        Class<?> target = wrap(type);
        if (target == Integer.class) {
            return number.intValue();
        } else if (target == Long.class) {
            return number.longValue();
        } else if (target == Double.class) {
            return number.doubleValue();
        } else if (target == Float.class) {
            return number.floatValue();
        } else if (target == Short.class) {
            return number.shortValue();
        } else if (target == Byte.class) {
            return number.byteValue();
        }
        return value;
    }

    private boolean isNumeric(Class<?> type) {
        Class<?> target = wrap(type);
        return target == Integer.class || target == Long.class || target == Double.class
                || target == Float.class || target == Short.class || target == Byte.class;
    }

    /**
     * Class.isInstance is always false for a primitive class, so int must become Integer before a
     * boxed argument can be tested against it.
     */
    private Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
