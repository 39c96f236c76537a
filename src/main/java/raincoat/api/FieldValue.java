package raincoat.api;

import java.io.Serializable;

/**
 * Selected tuple fields or constants can be stored with this type.
 * The store constants and how its used can be distinguished with the final type.
 */
public class FieldValue implements Serializable {
    /**
     * Type of use. If {@code TupleField} is selected, {@code value} is the field name of
     * the appropriate tuple.
     * Constants can be defined, when its an int, or String.
     */
    private Type type;
    /**
     * Either the name {@code TupleField} or the constant value.
     */
    private Object value;

    public enum Type { TupleField, Integer, String }

    public Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Get instance of given tupleField or constant value.
     * @param value for {@code tupleField} the name, or the constant value if its a constant
     * @param isConstant must be set to {@code true} if its a constant, if set to false, it's interpreted as tuple field
     */
    public FieldValue(Object value, boolean isConstant) {
        this.value = value;

        if (value instanceof Integer)
            this.type = Type.Integer;
        if (value instanceof String)
            if (isConstant)
                this.type = Type.String;
            else
                this.type = Type.TupleField;

    }
}
