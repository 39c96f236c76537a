/*
 * Carries just a field list and its values from one pipelined operation to the next. Positional
 * reads, getString, getValueByField and getIntegerByField index into the values, with names
 * resolved through the Fields. Most other accessors return null, zero or false, and the tuple has
 * no source or message identity.
 */
package raincoat.mist;

import backtype.storm.generated.GlobalStreamId;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.MessageId;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.List;

/**
 * A tuple that only carries fields and values between pipelined operations.
 */
public class PipelineTuple implements Tuple {

	/**
	 * Names the values by position: the i-th field names the i-th value.
	 */
	private Fields fields;
	private Values values;
	
	public PipelineTuple(Fields fields, Values values) {
		this.fields = fields;
		this.values = values;
	}
	
	@Override
	public int size() {
		return 0;
	}

	@Override
	public int fieldIndex(String field) {
		return 0;
	}

	@Override
	public boolean contains(String field) {
		return false;
	}

	@Override
	public Object getValue(int i) {
		// i must lie within values, or List.get throws IndexOutOfBoundsException.
		return this.values.get(i);
	}

	@Override
	public String getString(int i) {
		// A cast, not a conversion: a value that is not a String throws ClassCastException.
		return (String) getValue(i);
	}

	@Override
	public Integer getInteger(int i) {
		return null;
	}

	@Override
	public Long getLong(int i) {
		return null;
	}

	@Override
	public Boolean getBoolean(int i) {
		return null;
	}

	@Override
	public Short getShort(int i) {
		return null;
	}

	@Override
	public Byte getByte(int i) {
		return null;
	}

	@Override
	public Double getDouble(int i) {
		return null;
	}

	@Override
	public Float getFloat(int i) {
		return null;
	}

	@Override
	public byte[] getBinary(int i) {
		return null;
	}

	@Override
	public Object getValueByField(String field) {
		// Resolves the name through Fields.fieldIndex, e.g. fields (firstname, lastname) map
		// lastname to index 1. Storm's Fields throws IllegalArgumentException for an unknown name,
		// which StaticJoinEvalOperation catches and turns into false.
		return getValue(this.fields.fieldIndex(field));
	}

	@Override
	public String getStringByField(String field) {
		return null;
	}

	@Override
	public Integer getIntegerByField(String field) {
		// Cast only: an Integer value passes, while a Long or String value throws
		// ClassCastException.
		return (Integer) getValueByField(field);
	}

	@Override
	public Long getLongByField(String field) {
		return null;
	}

	@Override
	public Boolean getBooleanByField(String field) {
		return null;
	}

	@Override
	public Short getShortByField(String field) {
		return null;
	}

	@Override
	public Byte getByteByField(String field) {
		return null;
	}

	@Override
	public Double getDoubleByField(String field) {
		return null;
	}

	@Override
	public Float getFloatByField(String field) {
		return null;
	}

	@Override
	public byte[] getBinaryByField(String field) {
		return null;
	}

	@Override
	public List<Object> getValues() {
		// Hands out the held list itself, so changes made through it alter this tuple;
		// PipelineOperation copies it before keeping it.
		return this.values;
	}

	@Override
	public Fields getFields() {
		return this.fields;
	}

	@Override
	public List<Object> select(Fields selector) {
		return null;
	}

	@Override
	public GlobalStreamId getSourceGlobalStreamid() {
		return null;
	}

	@Override
	public String getSourceComponent() {
		return null;
	}

	@Override
	public int getSourceTask() {
		return 0;
	}

	@Override
	public String getSourceStreamId() {
		return null;
	}

	@Override
	public MessageId getMessageId() {
		return null;
	}

}
