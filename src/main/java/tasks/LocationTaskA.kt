package tasks

import location.task.LocationTask

/** A location task whose availability follows GNSS alone. */
class LocationTaskA : LocationTask()
