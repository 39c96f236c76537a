package raincoat.api;

import java.util.List;
import java.util.Map;

/**
 * Graph node to represent the {@link AlgebraOperator} {@code SOURCE}.
 * Values from sources are represented by this node. {@code name} is the name of the resource which should be fetched,
 * and its additional options are overloaded onto the configured ones.
 */
public class SourceNode extends Node {

    private String name;
    private Map<String, String> options;
    /**
     * Beside {@link #name} in the {@link SourceNode} this field is important to decide where to get
     * (where to initialize and which file type to read) the source from.
     */
    private String sourceType;

    /**
     * Name for this node, it is the name of the reference {@link Resource},
     * {@link Stream#getStreamName()}.
     * @return as plain
     */
    public String getName() {
        return name;
    }

    /**
     * To map additional configuration to the {@link #getName()} resource.
     * @return configuration options
     */
    public Map<String, String> getOptions() {
        return options;
    }

    public String getSourceType() {
        return sourceType;
    }

    public SourceNode(List<String> inputTuples, List<String> outputTuples, String name, String sourceType, Map<String, String> options) {
        super(AlgebraOperator.SOURCE, inputTuples, outputTuples);

        this.name = name;
        this.options = options;
        this.sourceType = sourceType;
    }
}
