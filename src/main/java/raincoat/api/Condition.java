package raincoat.api;

import java.io.Serializable;

/**
 * Defines a condition attribute.
 * If case of join two conditions will be compared, in case the selection two next
 * to the operator must be defined as constant.
 */
public class Condition implements Serializable {
    /**
     * Is either the pointer to a tuple field or a constant value, depending on its type.
     */
    private FieldValue fieldA;
    /**
     * Secondary field if needed, otherwise constant.
     */
    private FieldValue fieldB;
    /**
     * To compare the two values with each other.
     */
    private Operator operator;

    public enum Operator {
        GREATER_THAN, GREATER_THAN_EQUAL, EQUAL, LESS_THAN, LESS_THAN_EQUAL, NOT_EQUAL;

        /**
         * Create condition type from literal string.
         * @param sval codes a defined operator to use in the condition
         * @return constant from type
         */
        public static Operator fromString(String sval) {
            if (sval.equals(">"))
                return GREATER_THAN;
            else if (sval.equals(">="))
                return GREATER_THAN_EQUAL;
            else if (sval.equals("="))
                return EQUAL;
            else if (sval.equals("<"))
                return LESS_THAN;
            else if (sval.equals("<="))
                return LESS_THAN_EQUAL;
            else if (sval.equals("!="))
                return NOT_EQUAL;
            else
                throw new IllegalArgumentException("Operator not supported");
        }
    }

    public FieldValue getFieldA() {
        return fieldA;
    }

    public FieldValue getFieldB() {
        return fieldB;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * Initialize condition
     * @param fieldA first field
     * @param fieldB second field
     * @param operator how the two fields should be compared with each other
     */
    public Condition(FieldValue fieldA, FieldValue fieldB, Operator operator) {
        this.fieldA = fieldA;
        this.fieldB = fieldB;
        this.operator = operator;
    }

    /**
     * Compares both values by the {@link #operator}, integers as numbers, everything else as strings.
     * @param obj1 left side
     * @param obj2 right side
     * @return {@code true} if the condition is fulfilled
     */
    public boolean compare(Object obj1, Object obj2) {
        int result;
        if (obj1 instanceof Integer && obj2 instanceof Integer)
            result = ((Integer) obj1).compareTo((Integer) obj2);
        else
            result = obj1.toString().compareTo(obj2.toString());

        switch (operator) {
            case GREATER_THAN: return result > 0;
            case GREATER_THAN_EQUAL: return result >= 0;
            case EQUAL: return result == 0;
            case LESS_THAN: return result < 0;
            case LESS_THAN_EQUAL: return result <= 0;
            default: return result != 0;
        }
    }

    @Override
    public String toString() {
        return fieldA.getValue().toString() + " " +operator.toString() + " " + fieldB.getValue().toString();
    }
}
