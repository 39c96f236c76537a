package raincoat.contrib.input_splitter;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.Map;

import raincoat.api.OperationType;
import raincoat.operations.SingleTupleOperation;

/**
 * Supply splitting functionality.
 * Values are formatted in a String / String Values and it should be emitted as a different format.
 * Each part of the input is expected as {@code value:type}; parts of type {@code integer} are emitted as integers,
 * all others as strings.
 *
 * Values for {@link #values} will be set upon each {@link #performOperation(backtype.storm.tuple.Tuple)} call.
 */
public class InputSplitterOperation extends SingleTupleOperation {
    private Values values;
    /**
     * Fields for output to specify the values of this operations
     */
    private Fields fields;

    /**
     * Fields have to be set to be practical instance of this object.
     * Splitting gets done with "," as delimiter.
     * Its the same as calling {@link #InputSplitterOperation(backtype.storm.tuple.Fields, String)} with "," as delimiter.
     * @param fields to specify values of next operation and for values (size)
     */
    public InputSplitterOperation(Fields fields) {
        this(fields, ",");
    }

    public InputSplitterOperation(Fields fields, String seperator) {
        this.fields = fields;
        this.seperator = seperator;
    }

    private String seperator;

    /**
     * Initial instance of {@link #values}, {@link #fields} stay as given to the constructor.
     * @param conf configuration map
     */
    @Override
    public void init(Map conf) {
        values = new Values();
    }

    @Override
    public boolean performOperation(final Tuple tuples) {
        Values values = new Values();
        String inputValue = tuples.getString(0);
        String[] inputs = inputValue.split(seperator);
        for (int i = 0; i < inputs.length; i++) {
            String[] definition = inputs[i].split(":");
            if (definition.length < 2) {
                System.err.println("Wrong format on type definition");
            } else {
                if (definition[1].toLowerCase().equals("integer"))
                    values.add(Integer.parseInt(definition[0].trim()));
                else
                    values.add(definition[0]);
            }
        }
        this.values = values;
        System.err.println(this.values);
        assert this.values.size() == fields.size();
        return true;
    }

    /**
     * Simple getter
     * @return values of the last split
     */
    @Override
    public Values getValues() {
        return values;
    }

    /**
     * Simple getter
     * @return output fields
     */
    @Override
    public Fields getFields() {
        return fields;
    }

    /**
     * SingleTupleOperation is desired for this operation.
     * @return {@link OperationType#SingleTupleOperation}
     */
    @Override
    public OperationType getInputType() {
        return OperationType.SingleTupleOperation;
    }
}
