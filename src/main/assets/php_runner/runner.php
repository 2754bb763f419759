<?php
// Runs one PHP source script for the app: php runner.php <script> '<json>'.
// The JSON object ({"url": ..., name: value, ...}) becomes the request parameters of the script,
// which runs in its own folder; what it prints is the result.
$script = $argv[1];
$args = json_decode(isset($argv[2]) ? $argv[2] : '{}', true);
if (!is_array($args)) {
    $args = array();
}
$_GET = $args;
$_REQUEST = $args;
$_SERVER['QUERY_STRING'] = http_build_query($args);
$_SERVER['REQUEST_METHOD'] = 'GET';
chdir(dirname($script));
include $script;
