package net.brivolio.base.util;

import net.brivolio.util.AsyncTaskUtils;

/**
 * 任务工具，即 AsyncTaskUtils（isRunning/execute/cancel）
 */
public class TaskUtils extends AsyncTaskUtils {
}
