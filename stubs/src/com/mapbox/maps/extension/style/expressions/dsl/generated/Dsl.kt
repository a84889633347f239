// Stand-in for Mapbox Maps' expression DSL entry points (not served).
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

private fun build(operator: String, block: ExpressionBuilder.() -> Unit) = ExpressionBuilder(operator).apply(block).build()

fun eq(block: ExpressionBuilder.() -> Unit) = build("==", block)

fun get(block: ExpressionBuilder.() -> Unit) = build("get", block)

fun get(key: String) = build("get") { literal(key) }

fun interpolate(block: ExpressionBuilder.() -> Unit) = build("interpolate", block)

fun match(block: ExpressionBuilder.() -> Unit) = build("match", block)

fun switchCase(block: ExpressionBuilder.() -> Unit) = build("case", block)

fun rgb(red: Double, green: Double, blue: Double) = build("rgb") {
    literal(red)
    literal(green)
    literal(blue)
}
