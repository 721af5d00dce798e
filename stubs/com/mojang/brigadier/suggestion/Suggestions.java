// Stand-in for Brigadier com.mojang.brigadier.suggestion.Suggestions: only what this project calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
