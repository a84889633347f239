// Stand-in for Mapbox Maps' style expressions (not served): an expression is kept as its operator
// and arguments, as in the style spec's JSON form; nothing evaluates it.
package com.mapbox.maps.extension.style.expressions.generated

/**
 * Unlike Mapbox Maps, where Expression extends Value, this Expression has no supertype besides
 * Any, so it cannot be passed where a Value is expected. Its equality compares the operator and
 * the arguments.
 */
class Expression internal constructor(val operator: String?, val arguments: List<Any?>) {

    override fun equals(other: Any?) = other is Expression && other.operator == operator && other.arguments == arguments

    override fun hashCode() = 31 * operator.hashCode() + arguments.hashCode()

    /** The JSON form, e.g. ["get","name"]; a literal is its value. */
    override fun toString(): String =
        if (operator == null) {
            arguments.single().let { if (it is String) "\"$it\"" else it.toString() }
        } else {
            (listOf("\"$operator\"") + arguments.map { it.toString() }).joinToString(",", "[", "]")
        }

    class ExpressionBuilder(private val operator: String) {
        private val arguments = mutableListOf<Expression>()

        fun literal(value: Double) = add(literalOf(value))

        fun literal(value: Long) = add(literalOf(value))

        fun literal(value: String) = add(literalOf(value))

        fun literal(value: Boolean) = add(literalOf(value))

        fun get(key: String) = add(Expression("get", listOf(literalOf(key))))

        fun get(block: ExpressionBuilder.() -> Unit) = sub("get", block)

        fun eq(block: ExpressionBuilder.() -> Unit) = sub("==", block)

        fun boolean(block: ExpressionBuilder.() -> Unit) = sub("boolean", block)

        fun featureState(block: ExpressionBuilder.() -> Unit) = sub("feature-state", block)

        fun switchCase(block: ExpressionBuilder.() -> Unit) = sub("case", block)

        fun exponential(block: ExpressionBuilder.() -> Unit) = sub("exponential", block)

        fun linear() = add(Expression("linear", emptyList()))

        fun zoom() = add(Expression("zoom", emptyList()))

        fun geometryType() = add(Expression("geometry-type", emptyList()))

        /** One input/output pair of a match or interpolate; its arguments join the enclosing list. */
        fun stop(block: ExpressionBuilder.() -> Unit) {
            arguments += ExpressionBuilder("stop").apply(block).arguments
        }

        fun rgb(red: Double, green: Double, blue: Double) =
            add(Expression("rgb", listOf(red, green, blue).map(::literalOf)))

        fun rgba(red: Double, green: Double, blue: Double, alpha: Double) =
            add(Expression("rgba", listOf(red, green, blue, alpha).map(::literalOf)))

        fun build() = Expression(operator, arguments.toList())

        private fun add(expression: Expression) {
            arguments += expression
        }

        private fun sub(operator: String, block: ExpressionBuilder.() -> Unit) =
            add(ExpressionBuilder(operator).apply(block).build())
    }

    companion object {
        fun id() = Expression("id", emptyList())

        internal fun literalOf(value: Any) = Expression(null, listOf(value))
    }
}
