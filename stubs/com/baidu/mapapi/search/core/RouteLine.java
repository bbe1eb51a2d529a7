// Stand-in for the Baidu search SDK's planned route (com.baidu.mapapi.search.core.RouteLine): start,
// end and steps; its length (metres) and time (seconds) are the sums of its steps'.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<RouteStep> steps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<RouteStep> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<RouteStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (RouteStep step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public int getDuration() {
        int duration = 0;
        for (RouteStep step : steps) {
            duration += step.getDuration();
        }
        return duration;
    }
}
