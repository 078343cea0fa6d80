// Stand-in for Minecraft's ProblemReporter: only what Echoes of Avalon calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
        public ProblemReporter forChild(PathElement child) { return this; }
        public void report(String problem) {}
    };

    ProblemReporter forChild(PathElement child);

    void report(String problem);

    interface PathElement {
        String get();
    }

    class ScopedCollector implements ProblemReporter, AutoCloseable {
        private final String path;
        private final Logger logger;
        private final List<String> problems;

        public ScopedCollector(Logger logger) { this(() -> "", logger); }

        public ScopedCollector(PathElement root, Logger logger) { this(root.get(), logger, new ArrayList<>()); }

        private ScopedCollector(String path, Logger logger, List<String> problems) { this.path = path; this.logger = logger; this.problems = problems; }

        public ProblemReporter forChild(PathElement child) { return new ScopedCollector(path.isEmpty() ? child.get() : path + "." + child.get(), logger, problems); }

        public void report(String problem) { problems.add(path.isEmpty() ? problem : path + ": " + problem); }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("Problems found: {}", String.join("; ", problems));
        }
    }
}
